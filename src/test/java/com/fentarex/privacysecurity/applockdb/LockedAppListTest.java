/*
 * Checks the locked-app list against a real database. A duplicate package is refused, rows come
 * back in insertion order with their type, and removal works by package name.
 */
package com.fentarex.privacysecurity.applockdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.monitor.MonitorTestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The locked-app list as the app keeps it: SelectionStore rows in AppLockProvider's database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class LockedAppListTest {

    /**
     * insertEntry returns non-null for a new package and null for one already stored.
     */
    @Test
    public void lockedAppsAreStoredOncePerPackageAndRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        SelectionStore store = new SelectionStore(app);
        assertNotNull(store.insertEntry(app("com.example.mail", 2)));
        assertNotNull(store.insertEntry(app("com.example.notes", 1)));
        assertNull(store.insertEntry(app("com.example.mail", 2)));

        // A fresh SelectionStore sees both rows, so the list lives in the database and not in the
        // store instance.
        assertEquals(Arrays.asList("com.example.mail", "com.example.notes"), new SelectionStore(app).getLockedPackages());
        List<AppInfo> rows = store.queryAll();
        assertEquals(2, rows.size());
        assertEquals("com.example.notes", rows.get(1).pkgName);
        assertEquals(1, rows.get(1).appType);

        // removeByPackage returns the number of rows deleted, here exactly one.
        assertEquals(1, store.removeByPackage("com.example.mail"));
        assertEquals(Arrays.asList("com.example.notes"), store.getLockedPackages());
    }

    /**
     * Builds an AppInfo carrying only a package name and a type.
     */
    private static AppInfo app(String pkg, int type) {
        AppInfo info = new AppInfo();
        info.pkgName = pkg;
        info.appType = type;
        return info;
    }
}
