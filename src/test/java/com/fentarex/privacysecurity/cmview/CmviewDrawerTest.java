package com.fentarex.privacysecurity.cmview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CmviewDrawerTest {
    @Test
    public void mainDrawerOpensAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        View drawer = activity.findViewById(R.id.be);
        assertFalse(DrawerLayout.f(drawer));
        activity.toggleDrawer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(DrawerLayout.f(drawer));
        assertTrue(drawer.isShown());
        activity.toggleDrawer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(DrawerLayout.f(drawer));
        assertFalse(drawer.isShown());
    }
}
