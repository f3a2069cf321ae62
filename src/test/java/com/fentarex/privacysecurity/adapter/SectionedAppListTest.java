/*
 * Checks how AppListAdapter lays sections out as header rows between app rows. The first test
 * gives it three unsuggested apps and reads every row back twice: it checks header flags, view
 * types, section indexes and the item behind each row. The second test fills a real
 * PinnedHeaderListView with twenty apps and scrolls it. It then draws the list and samples a pixel
 * at the top, where the pinned header of the current section must be painted.
 */
package com.fentarex.privacysecurity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.cmview.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Native graphics mode gives the drawn bitmap real pixels, so getPixel can compare colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionedAppListTest {

    @Test
    public void emptySuggestedSectionLeavesHeaderThenApps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < 3; i++) {
            AppInfo app = new AppInfo();
            app.pkgName = "pkg" + i;
            apps.add(app);
        }
        AppListAdapter adapter = new AppListAdapter(activity, apps, null);
        PinnedHeaderListView list = new PinnedHeaderListView(activity);

        // Three apps plus one header give 4 rows: the empty suggested section adds no header row
        // of its own.
        assertEquals(4, adapter.getCount());
        // a second pass (scrolling back) must show the same rows
        for (int pass = 0; pass < 2; pass++) {
            assertTrue(adapter.isSectionHeader(0));
            assertEquals(adapter.getSectionViewType(), adapter.getItemViewType(0));
            // A null convertView makes the adapter build the header view itself.
            TextView header = (TextView) adapter.getView(0, null, list);
            assertEquals(activity.getString(R.string.q), header.getText().toString());
            for (int p = 1; p < 4; p++) {
                assertFalse(adapter.isSectionHeader(p));
                // The apps report section 1, not 0, so the empty suggested section still holds
                // index 0.
                assertEquals(1, adapter.getSectionForPosition(p));
                // Row p maps to apps.get(p - 1) because of the single header in front, and
                // assertSame requires the very instance that was passed in.
                assertSame(apps.get(p - 1), adapter.getItem(p));
            }
        }
    }

    @Test
    public void scrolledListDrawsItsSectionHeaderOnTop() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (int i = 0; i < 20; i++) {
            AppInfo app = new AppInfo();
            app.pkgName = "pkg" + i;
            app.appName = "App " + i;
            // Only app 0 is suggested, so there are 22 rows: a header, app 0, a second header,
            // then apps 1 to 19.
            app.suggested = i == 0;
            apps.add(app);
        }
        PinnedHeaderListView list = new PinnedHeaderListView(activity);
        list.setAdapter(new AppListAdapter(activity, apps, null));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // rows: 0 header, 1 app, 2 header of the other apps, 3.. apps
        list.setSelection(6);
        // Running the looper lets the layout that setSelection requests happen before the list is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Bitmap bitmap = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(bitmap));
        // Row 6 lies in the second section, so the pixel two rows from the top, at mid-width, must
        // carry the colour of the pinned header drawn over the list.
        assertEquals(activity.getResources().getColor(R.color.a2), bitmap.getPixel(list.getWidth() / 2, 2));
    }
}
