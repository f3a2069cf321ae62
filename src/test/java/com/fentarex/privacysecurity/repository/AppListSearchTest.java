/*
 * Checks the app list that AppRepository delivers through its result callback. Launcher entries
 * are registered in Robolectric's package manager, and one package is recorded in SelectionStore
 * so it shows as locked. The repository singleton is reset so that it is built on a context whose
 * getPackageManager can pause a background reload. The first delivery is awaited by polling while
 * idling the main looper, and then search and close are checked as they happen. A reload is then
 * held partway through to show that search and close still work on the last complete list, and
 * releasing it yields a fresh list in the same order as the first.
 */
package com.fentarex.privacysecurity.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.monitor.MonitorTestApp;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The app list as the main screen gets it: launcher apps from the package manager, locked ones first, then search. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class AppListSearchTest {
    /**
     * Last list the callback delivered, each entry being the app name with '*' appended when
     * isLocked is set. The polling loops treat an empty list as no delivery yet, which is why it
     * is cleared before waiting for the reload.
     */
    private final List<String> delivered = new ArrayList<String>();

    @Test
    public void lockedAppsComeFirstAndSearchRanksExactPrefixSubstring() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Home is registered under both CATEGORY_LAUNCHER and CATEGORY_HOME; the assertions below
        // expect it to be left out of every list, while the other five launcher entries appear.
        launcher(app, "com.example.notes", "Notes", Intent.CATEGORY_LAUNCHER);
        launcher(app, "com.example.maps", "Maps", Intent.CATEGORY_LAUNCHER);
        launcher(app, "com.example.mail", "Mail", Intent.CATEGORY_LAUNCHER);
        launcher(app, "com.example.gmail", "Gmail", Intent.CATEGORY_LAUNCHER);
        launcher(app, "com.example.ma", "Ma", Intent.CATEGORY_LAUNCHER);
        launcher(app, "com.example.home", "Home", Intent.CATEGORY_LAUNCHER);
        launcher(app, "com.example.home", "Home", Intent.CATEGORY_HOME);
        AppInfo mail = new AppInfo();
        mail.pkgName = "com.example.mail";
        // Recording com.example.mail here is what makes Mail come back with isLocked set, shown as
        // "Mail*".
        new SelectionStore(app).insertEntry(mail);

        // Clears the provider's static singleton so getInstance builds a new repository on the
        // wrapping context below instead of returning any repository it already holds.
        Field instance = AppRepositoryProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        final CountDownLatch reloadStarted = new CountDownLatch(1);
        final CountDownLatch reloadGoesOn = new CountDownLatch(1);
        final AtomicBoolean holdReload = new AtomicBoolean();
        // the loader asks for the package manager once it has begun; a reload can be held there
        AppRepository repository = AppRepositoryProvider.getInstance(new ContextWrapper(app) {
            @Override
            public PackageManager getPackageManager() {
                // Only a non-main thread is held, and only once holdReload is set, so the first
                // load and any main-thread calls pass straight through. The held thread signals
                // reloadStarted and waits at most 10 seconds for reloadGoesOn before carrying on.
                if (holdReload.get() && Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    reloadStarted.countDown();
                    try {
                        reloadGoesOn.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                return super.getPackageManager();
            }
        });
        repository.setResultCallback(new DataCallback<AppInfo>() {
            @Override
            public void onResult(List<AppInfo> data) {
                delivered.clear();
                for (AppInfo info : data) {
                    delivered.add(info.appName + (info.isLocked ? "*" : ""));
                }
            }
        });
        // Waits up to 250 × 20 ms = 5 seconds, idling the main looper each round so a result
        // posted from the loader thread reaches the callback.
        for (int i = 0; i < 250 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Locked Mail comes first, then the remaining apps in the order they were registered,
        // without Home.
        assertEquals("[Mail*, Notes, Maps, Gmail, Ma]", delivered.toString());

        repository.onQueryTextChange("Ma");
        // Ranking for "Ma": the exact name Ma, then the prefixes Maps and Mail in base-list order,
        // then Gmail, which only contains it. Being locked does not lift Mail here.
        assertEquals("[Ma, Maps, Mail*, Gmail]", delivered.toString());
        repository.onQueryTextChange("xyz");
        // A query matching nothing delivers an empty list rather than the full one.
        assertEquals("[]", delivered.toString());
        repository.onClose();
        // Closing search delivers every app in registration order, without moving the locked one
        // to the front.
        assertEquals("[Notes, Maps, Mail*, Gmail, Ma]", delivered.toString());

        // while a reload after an app change is under way, search and close still show the last full list
        AppSettings.getInstance(app).setAppChanged(true);
        // With the app-changed flag set, refresh is expected to start a reload that blocks in
        // getPackageManager on its worker thread. The await makes sure the reload is in progress
        // before searching.
        holdReload.set(true);
        repository.refresh();
        assertTrue(reloadStarted.await(10, TimeUnit.SECONDS));
        repository.onQueryTextChange("Ma");
        assertEquals("[Ma, Maps, Mail*, Gmail]", delivered.toString());
        repository.onClose();
        assertEquals("[Notes, Maps, Mail*, Gmail, Ma]", delivered.toString());
        // Releases the held reload. Clearing delivered first lets the loop below wait for the
        // reload's own result rather than the close result already stored.
        reloadGoesOn.countDown();
        delivered.clear();
        for (int i = 0; i < 250 && delivered.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reloaded list is again locked first, matching the first delivery.
        assertEquals("[Mail*, Notes, Maps, Gmail, Ma]", delivered.toString());
    }

    /**
     * Registers one resolvable activity for ACTION_MAIN with the given category. The label is set
     * as nonLocalizedLabel, which the expected names show becoming the app name.
     */
    private static void launcher(Application app, String pkg, String label, String category) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        info.activityInfo.applicationInfo.publicSourceDir = "/data/app/" + pkg + ".apk";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(category), info);
    }
}
