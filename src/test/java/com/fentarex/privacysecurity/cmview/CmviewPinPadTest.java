package com.fentarex.privacysecurity.cmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.WidgetPwdActivity;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CmviewPinPadTest {
    private static final String WIDGET_CHANGE = "com.fentarex.privacysecurity.WIDGET_CHANGE";

    private static void type(CheckPinView pad, int... keys) {
        for (int key : keys) {
            pad.findViewById(key).performClick();
        }
    }

    private static int widgetBroadcasts(Application app) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (WIDGET_CHANGE.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void padRefusesWrongPinThenAcceptsStoredPin() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordManager.getInstance(app).setPinPwd("1590");
        AppSettings.getInstance(app).setUnlockType(1);
        WidgetPwdActivity activity = Robolectric.buildActivity(WidgetPwdActivity.class,
                new Intent(app, WidgetPwdActivity.class)).setup().get();
        CheckPinView pad = (CheckPinView) activity.findViewById(R.id.d3);

        // keys: g6=1 g1=5 g2=9 g0=0; 1 5 9 9 is wrong
        type(pad, R.id.g6, R.id.g1, R.id.g2, R.id.g2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, widgetBroadcasts(app));
        assertFalse(activity.isFinishing());

        type(pad, R.id.g6, R.id.g1, R.id.g2, R.id.g0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, widgetBroadcasts(app));
        assertTrue(activity.isFinishing());
    }
}
