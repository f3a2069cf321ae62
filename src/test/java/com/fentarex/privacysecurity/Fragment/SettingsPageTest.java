/*
 * Drives the settings page reached from the main screen's drawer and checks that each of its five
 * cards writes through to the AppSettings singleton. It reuses MainScreenTest's static helpers to
 * open the activity, tap drawer rows and advance the main looper. It reaches popup rows, dialogs
 * and expandable-list children through Robolectric shadows. The single test runs in one fixed
 * order: toggles, email dialog, lock type, schedule, and then a round trip away from and back to
 * the page.
 */
package com.fentarex.privacysecurity.Fragment;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.MainScreenTest;
import com.fentarex.privacysecurity.PickPatternActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.service.PrivacyService;
import com.fentarex.privacysecurity.service.WidgetProvider;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, opened from the main screen's drawer: each setting stores its value. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SettingsPageTest {
    /**
     * settings is read and toggled directly, so each assertion compares the value before and after
     * a click rather than assuming a default.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = AppSettings.getInstance(app);

    /**
     * Rows of a shown popup are looked up in the latest PopupWindow's content view; if no popup
     * has been shown there is none to search.
     */
    private View popupRow(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The child card as the expanded list builds it. */
    private static View child(BasicSettingFragment f, MessageCardRef group, int child) {
        // The group position is the card's index in f.items, so the card must be one of the page's
        // items; for any other view indexOf gives -1.
        ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.bf);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null convertView gives the adapter nothing to recycle, so what comes back is whatever
        // the adapter holds or builds for that child.
        return adapter.getChildView(f.items.indexOf(group.card(f)), child, false, null, list);
    }

    /**
     * Picks a card field from the fragment passed in, so child reads the field at the moment of
     * the call rather than when the reference is written.
     */
    interface MessageCardRef {
        View card(BasicSettingFragment f);
    }

    @Test
    public void eachSettingStoresItsValue() {
        // Registers an activity that answers mailto SENDTO intents, so intent queries made while
        // the page runs find a mail app.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        MainActivity a = MainScreenTest.open();
        MainScreenTest.drawerTap(a, R.id.cu);
        BasicSettingFragment f = (BasicSettingFragment) MainScreenTest.page(a);
        // The indices 0 to 2 used below depend on the page holding exactly these five cards in
        // this order.
        assertEquals(5, f.items.size());

        // Item 0 flips the monitor flag; the state before the click decides whether a start or a
        // stop of PrivacyService is expected.
        boolean open = settings.isMonitorOpen();
        f.items.get(0).performClick();
        assertEquals(!open, settings.isMonitorOpen());
        Intent service = shadowOf(app).getNextStartedService();
        // When the monitor was on, the click stops the service, so the stopped-service queue
        // replaces the started one.
        if (open) {
            service = shadowOf(app).getNextStoppedService();
        }
        assertEquals(PrivacyService.class.getName(), service.getComponent().getClassName());
        // Either way the most recent broadcast is expected to target WidgetProvider, so each
        // toggle sends a widget update.
        assertEquals(WidgetProvider.class.getName(),
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1)
                        .getComponent().getClassName());

        f.items.get(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gf)).setText("not-an-address");
        // An entry that is not a mail address shows the error view gh and is not saved; the same
        // dialog is then reused for the valid address.
        dialog.findViewById(R.id.gj).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gh).getVisibility());
        ((EditText) dialog.findViewById(R.id.gf)).setText("me@mail.example");
        dialog.findViewById(R.id.gj).performClick();
        assertEquals("me@mail.example", settings.getEmail());

        boolean remind = settings.isNotifierLock();
        f.items.get(2).performClick();
        assertEquals(!remind, settings.isNotifierLock());

        // The lock type card opens a popup; its row gk launches PickPatternActivity for a result
        // instead of switching the type at once.
        f.lockTypeItem.performClick();
        popupRow(R.id.gk).performClick();
        assertEquals(PickPatternActivity.class.getName(),
                shadowOf((Activity) a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The result is simulated: unlock type 2 is stored, onActivityResult is called with
        // request code 2, RESULT_OK and no data, and the looper is idled so posted list updates
        // run.
        settings.setUnlockType(2);
        f.onActivityResult(2, Activity.RESULT_OK, null);
        MainScreenTest.idle();
        // With the pattern type stored, the lock type group is expected to have two children:
        // trail display at 0 and haptic feedback at 1.
        MessageCardRef lockType = new MessageCardRef() {
            public View card(BasicSettingFragment f) { return f.lockTypeItem; }
        };
        boolean trail = settings.isPatternShow();
        child(f, lockType, 0).performClick();
        assertEquals(!trail, settings.isPatternShow());
        boolean haptic = settings.isHapticFeedback();
        child(f, lockType, 1).performClick();
        assertEquals(!haptic, settings.isHapticFeedback());

        // Tapping the schedule card enables it with an exit time of 5000 ms; its child 0 then
        // offers other times in a popup, where row fh picks 30000 ms.
        f.scheduleItem.performClick();
        MainScreenTest.idle();
        assertTrue(settings.isAllowed());
        assertEquals(5000L, settings.getExitTime());
        child(f, new MessageCardRef() {
            public View card(BasicSettingFragment f) { return f.scheduleItem; }
        }, 0).performClick();
        popupRow(R.id.fh).performClick();
        assertEquals(30000L, settings.getExitTime());

        // Shown again, the page builds child cards of its own instead of reusing the old list's.
        View oldTrail = f.patternTrailItem;
        // Granted as in MainScreenTest before the picture page row cs is tapped.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreenTest.drawerTap(a, R.id.cs);
        MainScreenTest.drawerTap(a, R.id.cu);
        // The fragment instance survives the round trip and only its child cards are new, so child
        // views held from before must not be reused after the page is shown again.
        assertTrue(f == MainScreenTest.page(a));
        assertFalse(oldTrail == child(f, lockType, 0));
    }
}
