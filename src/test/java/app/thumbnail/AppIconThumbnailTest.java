package app.thumbnail;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The lock list's app icons: ThumbnailManager.load("package://pkg") shows that app's icon. */
@RunWith(RobolectricTestRunner.class)
public class AppIconThumbnailTest {
    @Test
    public void showsInstalledAppIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 40 by 40 bitmap icon comes back at its own width, 40.
        assertEquals(40, shownIconWidth(app, "com.example.locked", new BitmapDrawable(app.getResources(), Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))));
        // an adaptive icon (background colour, foreground shape of 60 px) is drawn at its own size, 60 / 1.5
        GradientDrawable foreground = new GradientDrawable();
        // setSize gives the shape a fixed intrinsic size, the figure the expected 40 is derived
        // from.
        foreground.setSize(60, 60);
        assertEquals(40, shownIconWidth(app, "com.example.adaptive", new AdaptiveIconDrawable(new ColorDrawable(0xff336699), foreground)));
    }

    private static int shownIconWidth(Application app, String packageName, Drawable icon) throws Exception {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = packageName;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(pkg);
        // The icon is set as the unbadged application icon, so this is the one the loader is
        // expected to pick up.
        pm.setUnbadgedApplicationIcon(pkg.packageName, icon);

        ImageView view = new ImageView(app);
        ThumbnailManager.getInstance(app).load("package://" + pkg.packageName).prepare().build().show(view);
        // The load finishes off the test thread and reaches the view through the main looper. Each
        // of up to 250 rounds advances the looper clock by 50 ms and sleeps 20 ms, roughly 5 s of
        // real waiting at most.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertNotNull(view.getDrawable());
        // The cast expects the loader to hand the view a BitmapDrawable, for the adaptive icon as
        // well.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }
}
