/*
 * Starts the app the way a launcher would and saves a picture of what it shows. The launch intent
 * is resolved through the package manager, and the first match is built and taken through setup.
 * The main looper is then drained, and the window's decor view is drawn into a bitmap that is
 * written out as PNG. The qualifiers must be applied before the activity is built, because they
 * change the configuration that resources resolve against.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: launches the manifest's MAIN/LAUNCHER activity and writes a PNG of its screen.
 * Run with: mvn test -Dtest=StartApp [-Dscreen=target/screens/start.png] [-Dqualifiers=w360dp-h640dp-xhdpi]
 * (not matched by surefire's default includes, so a plain mvn test does not run it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        // An empty value is treated like an unset one, so the default configuration stays.
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Only the first resolved activity is used; with none, get(0) throws and the test fails,
        // and asSubclass throws if the class is not an Activity.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap rejects a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen", "target/screens/start.png"));
        // getAbsoluteFile gives a bare name such as start.png a parent directory, so mkdirs is
        // never called on null.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("StartApp: " + cls.getName() + " drawn to " + out.getAbsolutePath());
    }
}
