/*
 * Starts the two unlock activities. It checks that UnlockActivity's layout carries the locked text
 * in its second child, and that ManageUnlockActivity is not finishing once setup is done.
 */
package com.fentarex.privacysecurity.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentarex.privacysecurity.ManageUnlockActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.UnlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LockScreenShellTest {

    @Test
    public void unlockActivityShowsLockLayoutAndManageActivityStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockActivity.class);
        Activity unlock = Robolectric.buildActivity(UnlockActivity.class, intent).setup().get();
        // The content frame's first child is the root of the layout the activity set.
        ViewGroup root = (ViewGroup) ((ViewGroup) unlock.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(unlock.getString(R.string.h8_locked), ((TextView) root.getChildAt(1)).getText().toString());

        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageUnlockActivity.class);
        // setup runs create through resume, so a finish call during start would show up here.
        assertFalse(Robolectric.buildActivity(ManageUnlockActivity.class, manage).setup().get().isFinishing());
    }
}
