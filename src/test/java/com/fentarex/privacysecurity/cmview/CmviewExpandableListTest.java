/*
 * Drives MainActivity's expandable list of cards inside Robolectric. Both tests open the list
 * through the activity's menu handler and then work out group indexes from the end of the adapter.
 * The first test clicks the last card twice, checking that it expands and collapses and that the
 * grace setting turns on. The second test scrolls a short screen past the lock-type row, answers
 * the picker started from its popup, and checks that the group still expands.
 */
package com.fentarex.privacysecurity.cmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CmviewExpandableListTest {

    @Test
    public void scheduleGroupExpandsAndCollapsesAnimated() {
        Application app = RuntimeEnvironment.getApplication();
        // Grace starts off here, so the later assertion shows that the card click is what switches
        // it on.
        AppSettings.getInstance(app).setAllowed(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        // The menu handler is called directly with the view instead of a click, and the idle lets
        // what it posts run before the list is looked up.
        activity.menuItemOnclick(activity.findViewById(R.id.cu));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AnimatedExpandableListView list = (AnimatedExpandableListView) activity.findViewById(R.id.bf);
        AnimatedExpandableListAdapter adapter = (AnimatedExpandableListAdapter) list.getExpandableListAdapter();
        // the schedule card is the last group, with one child (the interval card)
        int last = adapter.getGroupCount() - 1;
        MessageCardView schedule = (MessageCardView) adapter.getGroup(last);
        // The group starts collapsed; clicking the card view itself, not the list row, toggles it.
        assertFalse(list.isGroupExpanded(last));

        schedule.performClick();
        // One second of looper time lets the expand animation finish before the state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.isGroupExpanded(last));
        assertEquals(1, adapter.getChildrenCount(last));
        // The same click that expands the group also turns the grace setting on.
        assertTrue(AppSettings.getInstance(app).isAllowed());

        schedule.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isGroupExpanded(last));
        // The child stays counted after collapsing, so the adapter keeps it while it is hidden.
        assertEquals(1, adapter.getChildrenCount(last));
    }

    /**
     * A 200dp-high screen cannot show every row, so the lock-type group can be scrolled out of
     * view.
     */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void lockGroupExpandsAfterThePickerWhileItsRowIsScrolledAway() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setAllowed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class)).setup().get();
        activity.menuItemOnclick(activity.findViewById(R.id.cu));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AnimatedExpandableListView list = (AnimatedExpandableListView) activity.findViewById(R.id.bf);
        // the lock-type card is the group before the schedule card
        int lockGroup = list.getExpandableListAdapter().getGroupCount() - 2;
        ((View) list.getExpandableListAdapter().getGroup(lockGroup)).performClick();
        // The card click shows a popup, which Robolectric records on the application shadow.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.gk).performClick();
        // Robolectric only records the started activity, so its intent is kept in order to deliver
        // a result for it later.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        // back from the pattern picker with the list scrolled past the lock-type row
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This confirms that the lock-type group's flat position is above the first visible row,
        // so it is off screen.
        assertTrue(list.getFirstVisiblePosition() > list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(lockGroup)));
        // The picker never runs, so the unlock type it would leave behind is written by hand
        // before its result arrives.
        AppSettings.getInstance(app).setUnlockType(2);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.isGroupExpanded(lockGroup));
    }
}
