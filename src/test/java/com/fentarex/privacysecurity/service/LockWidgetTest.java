/*
 * Drives the lock widget end to end. With PIN 1234 set, clicking the widget view leaves protection
 * on and opens WidgetPwdActivity. Entering the PIN on its pad turns the monitor off and clears
 * PrivacyService.isWidgetLocked. A second click, on a newly created widget, turns protection back
 * on without asking and starts PrivacyService.
 */
package com.fentarex.privacysecurity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.WidgetPwdActivity;
import com.fentarex.privacysecurity.monitor.MonitorTestApp;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class LockWidgetTest {
    @Test
    public void widgetTurnsProtectionOffOnlyAfterThePasswordAndOnAgain() {
        Application app = RuntimeEnvironment.getApplication();
        PasswordManager.getInstance(app).setPinPwd("1234");
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.cx);
        // The first click only asks for the password: the monitor stays open and the next started
        // activity is the password screen.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.j2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance(app).isMonitorOpen());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetPwdActivity.class.getName(), ask.getComponent().getClassName());

        // The activity is built from the very intent the widget sent, so it gets whatever extras
        // the widget put there.
        WidgetPwdActivity pwd = Robolectric.buildActivity(WidgetPwdActivity.class, ask).setup().get();
        View pad = pwd.findViewById(R.id.d3);
        for (int key : new int[] {R.id.g6, R.id.g7, R.id.g_, R.id.g8}) { // 1234
            pad.findViewById(key).performClick();
        }
        // Advances the main looper's clock by one second, so tasks posted with a delay of up to
        // that long run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppSettings.getInstance(app).isMonitorOpen());
        assertFalse(PrivacyService.isWidgetLocked);

        // turning it on again needs no password and starts the monitor
        shadowOf(app).clearStartedServices();
        id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.cx);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.j2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getInstance(app).isMonitorOpen());
        // The started service's class shows that the monitor really runs again, not only that the
        // setting flipped.
        assertEquals(PrivacyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
