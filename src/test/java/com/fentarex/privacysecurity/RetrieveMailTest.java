/*
 * Builds PwdRetreiveActivity from an intent and checks its send button against an invalid and then
 * a valid address in the same activity. A refusal is expected to show toast ae without starting
 * anything or setting the countdown. An accepted address starts a SENDTO intent, sets a positive
 * countdown in AppSettings and leaves the button unclickable.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fentarex.privacysecurity.password_retreive.PwdRetreiveActivity;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The password retrieval screen, started by intent: Send refuses an invalid address and mails a valid one. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveMailTest {
    @Before
    public void freshSettings() throws Exception {
        // Resets the settings singletons so the countdown starts at 0 for this application.
        new SplashStartTest().freshSettings();
    }

    @Test
    public void invalidAddressIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(PwdRetreiveActivity.class,
                new Intent(context, PwdRetreiveActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.dk)).setText("not-an-address@");
        activity.findViewById(R.id.dl).performClick();
        assertEquals(context.getString(R.string.ae), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AppSettings.getInstance(context).getPwdRetrieveCountdownTime());
        // a valid address starts the countdown and hands the request to the mail app
        ((EditText) activity.findViewById(R.id.dk)).setText("me@mail.example");
        activity.findViewById(R.id.dl).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail body must end with a comma and the typed address; what comes before it is not
        // checked.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(",me@mail.example"));
        assertTrue(AppSettings.getInstance(context).getPwdRetrieveCountdownTime() > 0);
        // Right after sending, the button no longer takes clicks, so a second request cannot be
        // sent at once.
        assertFalse(activity.findViewById(R.id.dl).isClickable());
    }
}
