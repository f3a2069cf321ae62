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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The password retrieval screen, started by intent, refuses an invalid address. */
@RunWith(RobolectricTestRunner.class)
public class RetrieveMailTest {
    @Before
    public void freshSettings() throws Exception {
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
    }
}
