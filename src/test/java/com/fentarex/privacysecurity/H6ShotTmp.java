package com.fentarex.privacysecurity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H6ShotTmp {
    static void shot(MainActivity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream s = new FileOutputStream("/tmp/h6_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, s); }
    }
    @Test
    public void shots() throws Exception {
        new AppLockListTest().installApps();
        MainActivity a = MainScreenTest.open();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); MainScreenTest.idle(); }
        shot(a, "list");
        MainScreenTest.tapItem(a, android.R.id.home); MainScreenTest.idle();
        shot(a, "drawer");
        a.findViewById(R.id.cu).performClick(); MainScreenTest.idle();
        shot(a, "settings");
        MainScreenTest.drawerTap(a, R.id.cw);
        shot(a, "about");
    }
}
