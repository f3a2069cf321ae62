package com.fentarex.privacysecurity.cmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CmviewExpandableListTest {

    /** One group header and three cached card rows, as the settings screen builds them. */
    static AnimatedExpandableListAdapter adapter(final Activity activity) {
        final View[] rows = new View[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new MessageCardView(activity);
            rows[i].setLayoutParams(new AbsListView.LayoutParams(-1, 100));
            ((MessageCardView) rows[i]).setTitle("child " + i);
        }
        return new AnimatedExpandableListAdapter() {
            @Override
            public int getRealChildrenCount(int groupPosition) {
                return rows.length;
            }

            @Override
            public View getRealChildView(int groupPosition, int childPosition) {
                return rows[childPosition];
            }

            @Override
            public int getGroupCount() {
                return 1;
            }

            @Override
            public Object getGroup(int groupPosition) {
                return null;
            }

            @Override
            public long getGroupId(int groupPosition) {
                return groupPosition;
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                return null;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                return childPosition;
            }

            @Override
            public boolean hasStableIds() {
                return false;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                TextView header = new TextView(activity);
                header.setText("group");
                header.setLayoutParams(new AbsListView.LayoutParams(-1, 100));
                return header;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };
    }

    @Test
    public void groupExpandsAndCollapsesAnimated() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnimatedExpandableListView list = new AnimatedExpandableListView(activity);
        AnimatedExpandableListAdapter adapter = adapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        list.expandGroupAnimated(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(list.isGroupExpanded(0));
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(4, list.getChildCount());

        list.collapseGroupAnimated(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isGroupExpanded(0));
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void collapseAfterPlainExpandAnimatesFromFullHeight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnimatedExpandableListView list = new AnimatedExpandableListView(activity);
        list.setAdapter(adapter(activity));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        list.expandGroupAnimated(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.collapseGroupAnimated(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the settings screen expands without animation, then collapses animated
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("H3DBG after plain expand " + list.getChildCount());
        list.collapseGroupAnimated(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View container = list.getChildAt(1);
        for (int k = 0; k < 10; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); View c = list.getChildAt(1); System.out.println("H3DBG " + k + " " + list.getChildCount() + " " + (c == null ? null : c.getClass().getSimpleName() + c.getLayoutParams().height)); }
        System.out.println("H3DBG " + container.getClass() + " " + list.getChildCount() + " " + container.getLayoutParams().height + " " + list.isGroupExpanded(0));
        assertTrue(container.getClass() + " " + list.getChildCount() + " " + container.getLayoutParams().height, container.getLayoutParams().height > 100);
    }
}
