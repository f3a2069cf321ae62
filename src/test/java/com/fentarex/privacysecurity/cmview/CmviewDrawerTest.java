package com.fentarex.privacysecurity.cmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.fentarex.privacysecurity.drawer.DrawerToggle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CmviewDrawerTest {

    @Test
    public void drawerOpensAndCloses() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DrawerLayout layout = new DrawerLayout(activity, null);
        layout.addView(new FrameLayout(activity));
        FrameLayout drawer = new FrameLayout(activity);
        DrawerLayout.DrawerParams lp = new DrawerLayout.DrawerParams(300, -1);
        lp.gravity = Gravity.START;
        layout.addView(drawer, lp);
        activity.setContentView(layout);
        final StringBuilder events = new StringBuilder();
        layout.a(new DrawerToggle(activity, layout) {
            @Override
            public void onDrawerOpened(View drawerView) {
                events.append("opened ");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                events.append("closed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DrawerLayout.f(drawer));
        assertEquals(View.INVISIBLE, drawer.getVisibility());

        layout.d(drawer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(DrawerLayout.f(drawer));
        assertEquals(0, drawer.getLeft());
        assertEquals(View.VISIBLE, drawer.getVisibility());

        layout.e(drawer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(DrawerLayout.f(drawer));
        assertEquals(-drawer.getWidth(), drawer.getLeft());
        assertEquals("opened closed", events.toString());
    }
}
