/*
 * Builds PickNumberActivity directly, as the settings page starts it, with a pattern already
 * stored. It checks that a new PIN typed twice is saved and switches the unlock type. It shares
 * SplashStartTest's singleton reset and its type helper, which clicks the PIN pad keys and idles.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Changing the PIN from the settings' PickNumberActivity, started by intent as the settings page does. */
@RunWith(RobolectricTestRunner.class)
public class PinChangeTest {
    @Before
    public void freshSettings() throws Exception {
        // Clears the AppSettings and ConfigStore singletons so they bind to this test's
        // application.
        new SplashStartTest().freshSettings();
    }

    @Test
    public void newPinIsStoredWithUnlockTypePin() {
        Context context = RuntimeEnvironment.getApplication();
        PasswordManager.getInstance(context).setNinePwd("1236");
        AppSettings.getInstance(context).setUnlockType(2);
        Activity activity = Robolectric.buildActivity(PickNumberActivity.class,
                new Intent(context, PickNumberActivity.class)).setup().get();
        SplashStartTest.type(activity, "9876");
        // The first entry is held for confirmation and not stored; only the matching second entry
        // saves it, sets type 1 and finishes the screen.
        assertFalse(PasswordManager.getInstance(context).checkPinPwd("9876"));
        SplashStartTest.type(activity, "9876");
        assertTrue(PasswordManager.getInstance(context).checkPinPwd("9876"));
        assertEquals(1, AppSettings.getInstance(context).getUnlockType());
        assertTrue(activity.isFinishing());
    }
}
