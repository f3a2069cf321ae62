/*
 * Exercises the main screen's app-lock list against three fake launcher apps. installApps clears
 * the cached AppRepositoryProvider and registers Mail, Maps and Clock as launcher activities.
 * openList opens MainActivity through MainScreenTest, waits for the list to become visible and
 * lays it out so that rows exist as child views. names and row read the SectionedListAdapter,
 * skipping section headers. Locks are checked through a SelectionStore, and the overlay permission
 * is switched through ShadowSettings.
 */
package com.fentarex.privacysecurity;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.cmview.SectionedListAdapter;
import com.fentarex.privacysecurity.repository.AppRepositoryProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-lock list of the main screen: a tap locks and unlocks an app, and a search narrows the list. */
@RunWith(RobolectricTestRunner.class)
public class AppLockListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() throws Exception {
        // The provider's static instance is nulled so that this test's repository is built anew.
        // It then sees the apps registered below, not a list kept from an earlier test.
        Field instance = AppRepositoryProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        for (String name : new String[]{"Mail", "Maps", "Clock"}) {
            ApplicationInfo ai = new ApplicationInfo();
            // Package names are the lower-cased labels, e.g. "Mail" gives "com.example.mail",
            // which the lock assertions use.
            ai.packageName = "com.example." + name.toLowerCase();
            ai.nonLocalizedLabel = name;
            ai.publicSourceDir = "/data/app/" + name + ".apk";
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = ai.packageName;
            ri.activityInfo.name = ai.packageName + ".Main";
            ri.activityInfo.applicationInfo = ai;
            // Each app becomes a match for the ACTION_MAIN plus CATEGORY_LAUNCHER query.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
    }

    /** Opens the main screen and waits for the loader thread's list. */
    private ListView openList(MainActivity[] out) throws Exception {
        MainActivity a = MainScreenTest.open();
        // The activity goes back through the one-element array because the return value is the
        // list.
        out[0] = a;
        ListView list = (ListView) a.findViewById(R.id.c8);
        // The list is filled on a loader thread and made visible when done. Up to 250 rounds of a
        // 20 ms sleep and MainScreenTest.idle wait for that.
        for (int i = 0; i < 250 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            MainScreenTest.idle();
        }
        // A fixed 720 by 2000 measure and layout make the ListView create child views for its
        // rows, which row reaches with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list;
    }

    private static List<String> names(ListAdapter list) {
        SectionedListAdapter adapter = (SectionedListAdapter) list;
        List<String> names = new ArrayList<String>();
        // Section headers are skipped, so only app rows contribute names, in list order.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isSectionHeader(i)) {
                names.add(((AppInfo) adapter.getItem(i)).appName);
            }
        }
        return names;
    }

    private static View row(ListView list, String name) {
        SectionedListAdapter adapter = (SectionedListAdapter) list.getAdapter();
        int row = 0;
        // Scans adapter positions from 0 for the first non-header row with that appName; the name
        // must be in the list.
        while (adapter.isSectionHeader(row) || !name.equals(((AppInfo) adapter.getItem(row)).appName)) {
            row++;
        }
        // The adapter position minus the first visible position gives the child index; the clicked
        // part is the child's R.id.c2 view.
        return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.c2);
    }

    @Test
    public void tapWithoutPermissionsShowsTheGuides() throws Exception {
        MainActivity[] a = new MainActivity[1];
        // Without overlay permission, the first click is expected to open PermissionsGuideActivity
        // instead of locking.
        ShadowSettings.setCanDrawOverlays(false);
        View mail = row(openList(a), "Mail");
        mail.performClick();
        assertEquals(PermissionsGuideActivity.class.getName(),
                shadowOf(a[0]).getNextStartedActivity().getComponent().getClassName());
        // With the permission granted, the same click adds a window through the window manager;
        // the window count is taken before back is pressed.
        ShadowSettings.setCanDrawOverlays(true);
        mail.performClick();
        int windows = ((ShadowWindowManagerImpl) Shadow.extract(a[0].getWindowManager())).getViews().size();
        assertTrue(windows > 0);
        a[0].onBackPressed();
        // Back removes exactly one window, and neither click locked anything.
        assertEquals(windows - 1, ((ShadowWindowManagerImpl) Shadow.extract(a[0].getWindowManager())).getViews().size());
        assertTrue(new SelectionStore(app).getLockedPackages().isEmpty());
    }

    @Test
    public void tapLocksThenUnlocksTheApp() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Overlays are allowed, and the usage stats manager gets one daily record for
        // com.example.mail covering the last 60000 ms, so the click is expected to lock at once.
        long now = System.currentTimeMillis();
        ((ShadowUsageStatsManager) shadowOf(app.getSystemService(UsageStatsManager.class))).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName("com.example.mail").setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
        ListView list = openList(new MainActivity[1]);
        View mail = row(list, "Mail");
        SelectionStore store = new SelectionStore(app);
        mail.performClick();
        // Each click toggles the lock: the first adds com.example.mail to the store and the second
        // removes it.
        assertTrue(store.getLockedPackages().contains("com.example.mail"));
        mail.performClick();
        assertTrue(!store.getLockedPackages().contains("com.example.mail"));
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        MainActivity[] a = new MainActivity[1];
        ListView list = openList(a);
        assertEquals(3, names(list.getAdapter()).size());
        // Menu item 4 is expected to put AppSearchView in the action bar, which the next line
        // reads as its custom view.
        MainScreenTest.tapItem(a[0], 4);
        AppSearchView search = (AppSearchView) a[0].getSupportActionBar().getCustomView();
        // "ma" matches Mail and Maps but not Clock. The query is not submitted, and idling lets
        // the filter apply.
        search.setQuery("ma", false);
        MainScreenTest.idle();
        assertEquals(java.util.Arrays.asList("Mail", "Maps"), names(list.getAdapter()));
        // Closing the search brings back all three apps.
        a[0].closeSearch();
        MainScreenTest.idle();
        assertEquals(3, names(list.getAdapter()).size());
    }
}
