/*
 * Checks the encrypted-mail screen's address check. Text in R.id.ch is saved to AppSettings by
 * R.id.fm only when it passes as an address, after which the screen finishes.
 */
package com.fentarex.privacysecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EncryptedMailScreenTest {

    @Test
    public void storesValidAddressAndRefusesInvalidOne() {
        Application app = RuntimeEnvironment.getApplication();
        EncryptedMailActivity activity = Robolectric.buildActivity(EncryptedMailActivity.class,
                new Intent(app, EncryptedMailActivity.class)).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.ch);

        // "owner@example", which lacks the ".com" of the accepted address, is refused: the toast
        // shows R.string.ae, nothing is stored and the screen stays open.
        field.setText("owner@example");
        activity.findViewById(R.id.fm).performClick();
        assertEquals(app.getString(R.string.ae), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppSettings.getInstance(app).getEmail());
        assertFalse(activity.isFinishing());

        // A full address is stored as typed, and the screen finishes.
        field.setText("owner@example.com");
        activity.findViewById(R.id.fm).performClick();
        assertEquals("owner@example.com", AppSettings.getInstance(app).getEmail());
        assertTrue(activity.isFinishing());
    }
}
