/*
 * Runs the app-lock monitor the way the app starts it, but polls it by hand. setUp installs a fake
 * package labelled Mail, stores it as locked and sets the PIN 1234. startMonitor builds
 * PrivacyService from the intent the Application started, then stops the monitor's polling thread.
 * toFront adds a foreground usage event and calls check, and lockWindow reads the last view that
 * Robolectric's window manager holds. The tests then type PINs or draw patterns into that view and
 * check whether the window stays or goes.
 */
package com.fentarex.privacysecurity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentarex.privacysecurity.DisguiseFcActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.service.PrivacyService;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/** The monitor as the app starts it: PrivacyService from the Application, apps coming to the front as usage events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class MonitorLockTest {
    /**
     * Stored as locked in setUp; OTHER is never stored.
     */
    private static final String LOCKED = "com.example.mail";
    private static final String OTHER = "com.example.notes";
    private Application app;
    /**
     * Set by startMonitor from the MonitorImpl singleton.
     */
    private MonitorImpl monitor;
    /**
     * Grows with each event so that every event gets a distinct, later timestamp.
     */
    private int eventCount;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = LOCKED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LOCKED;
        // The fixed label is what the disguise test later finds in the window's text.
        info.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(app.getPackageManager()).installPackage(info);
        AppInfo locked = new AppInfo();
        locked.pkgName = LOCKED;
        new SelectionStore(app).insertEntry(locked);
        // The PIN the tests enter as keys is this one.
        PasswordManager.getInstance(app).setPinPwd("1234");
    }

    private ServiceController<PrivacyService> startMonitor() throws InterruptedException {
        // The Application queued this start during its own startup; with no intent, the test stops
        // here.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the Application starts the monitor service", start);
        // The start command uses flags 0 and start id 1.
        ServiceController<PrivacyService> service = Robolectric.buildService(PrivacyService.class, start).create().startCommand(0, 1);
        monitor = MonitorImpl.getIns();
        // the test polls by hand instead of the 200 ms thread
        Thread poll = monitor.mMonitorThread;
        monitor.close();
        // join waits until the thread has ended, so no background check runs alongside the test's
        // own calls.
        if (poll != null) poll.join();
        return service;
    }

    private void toFront(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Timestamps lie five seconds in the past plus the counter, so the events are already due
        // and stay in order.
        shadowOf(usm).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg)
                .setTimeStamp(System.currentTimeMillis() - 5000 + eventCount++)
                .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        monitor.check();
        monitor.check();
        // Running the looper lets whatever check posted run before the window list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock window on screen, or null. */
    private View lockWindow() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The most recently added view counts as the lock window, and an empty list means none is
        // shown.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private void enterPin(View window, int... keys) {
        for (int key : keys) {
            // Each key is looked up under one container of the window and clicked in turn.
            window.findViewById(R.id.d3).findViewById(key).performClick();
        }
        // Two seconds of looper time let work delayed by the clicks finish before the window is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void draw(View window, int... cells) {
        View grid = window.findViewById(R.id.cz);
        // The grid is sized to 300 by 300 by hand so the cell centres are known: cell c is at (c %
        // 3 * 100 + 50, c / 3 * 100 + 50), so cell 5 is at (250, 150).
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, cells[i] % 3 * 100 + 50, cells[i] / 3 * 100 + 50, 0));
        }
        int last = cells[cells.length - 1];
        // The lift comes at t + 20, after the moves, at the last cell's centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, last % 3 * 100 + 50, last / 3 * 100 + 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void lockedAppGetsPinWindowUntilTheRightPin() throws Exception {
        startMonitor();
        toFront(LOCKED);
        View window = lockWindow();
        assertNotNull(window);
        enterPin(window, R.id.g1, R.id.g9, R.id.g5, R.id.g4); // 5678
        assertNotNull("a wrong PIN keeps the window", lockWindow());
        enterPin(window, R.id.g6, R.id.g7, R.id.g_, R.id.g8); // 1234
        // The right PIN removes the window from the window manager.
        assertEquals(null, lockWindow());
    }

    @Test
    public void lockedAppGetsPatternWindowUntilTheRightPattern() throws Exception {
        // Unlock type 2 makes the monitor show the pattern grid instead of the keypad.
        AppSettings.getInstance(app).setUnlockType(2);
        // The stored pattern is the diagonal of cells 0, 4 and 8.
        PasswordManager.getInstance(app).setNinePwd(com.fentarex.privacysecurity.cmview.LockPatternView.patternToString(
                java.util.Arrays.asList(new com.fentarex.privacysecurity.cmview.PatternCell(0, 0),
                        new com.fentarex.privacysecurity.cmview.PatternCell(1, 1), new com.fentarex.privacysecurity.cmview.PatternCell(2, 2))));
        startMonitor();
        toFront(LOCKED);
        View window = lockWindow();
        assertNotNull(window.findViewById(R.id.cz));
        // The top row, 0 1 2, does not match the diagonal.
        draw(window, 0, 1, 2);
        assertNotNull("a wrong pattern keeps the window", lockWindow());
        draw(window, 0, 4, 8);
        assertEquals(null, lockWindow());
    }

    @Test
    public void unlistedAppGetsNoWindowAndLeavingLockedAppRemovesIt() throws Exception {
        startMonitor();
        toFront(OTHER);
        assertEquals(null, lockWindow());
        toFront(LOCKED);
        assertNotNull(lockWindow());
        // Moving to an app that is not locked takes the window down again.
        toFront(OTHER);
        assertEquals(null, lockWindow());
    }

    @Test
    public void graceSpansLeavingScreenOffAndRestartThenAsksAgain() throws Exception {
        AppSettings.getInstance(app).setAllowed(true);
        // Grace is on and lasts 5000 ms.
        AppSettings.getInstance(app).setExitTime(5000);
        ServiceController<PrivacyService> service = startMonitor();
        toFront(LOCKED);
        enterPin(lockWindow(), R.id.g6, R.id.g7, R.id.g_, R.id.g8);
        toFront(OTHER);
        toFront(LOCKED);
        assertEquals("reopened within the grace period", null, lockWindow());
        // Six seconds exceed the grace period, but the screen-off broadcast that follows starts it
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        toFront(LOCKED);
        assertEquals("the grace period restarts at screen off", null, lockWindow());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // This time the full period runs out after the screen goes off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        toFront(LOCKED);
        assertNotNull("after screen off and the grace period it asks again", lockWindow());
        enterPin(lockWindow(), R.id.g6, R.id.g7, R.id.g_, R.id.g8);
        // the service stops; unlocking the device starts it again, and it remembers the app just unlocked
        service.destroy();
        // startMonitor needs a newly started service intent, so this broadcast must start the
        // service again.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        startMonitor();
        toFront(LOCKED);
        // After the restart the app just unlocked is still let through.
        assertEquals(null, lockWindow());
    }

    @Test
    public void turningGraceOffReachesTheRunningMonitor() throws Exception {
        AppSettings.getInstance(app).setAllowed(true);
        AppSettings.getInstance(app).setExitTime(5000);
        startMonitor();
        toFront(LOCKED);
        enterPin(lockWindow(), R.id.g6, R.id.g7, R.id.g_, R.id.g8);
        // Changing the setting while the service runs must reach the monitor without a restart.
        AppSettings.getInstance(app).setAllowed(false);
        toFront(OTHER);
        toFront(LOCKED);
        assertNotNull("grace off: it asks again at once", lockWindow());
    }

    @Test
    public void packageInstallerIsGuarded() throws Exception {
        startMonitor();
        // The package was never stored as locked, yet the monitor still shows the window for it.
        toFront("com.google.android.packageinstaller");
        assertNotNull(lockWindow());
    }

    @Test
    public void crashDisguiseChosenInPreviewCoversTheWindow() throws Exception {
        DisguiseFcActivity preview = Robolectric.buildActivity(DisguiseFcActivity.class, new Intent(app, DisguiseFcActivity.class)).setup().get();
        // Choosing the disguise in the preview finishes the preview activity.
        preview.findViewById(R.id.br).performClick();
        assertTrue(preview.isFinishing());
        startMonitor();
        toFront(LOCKED);
        View window = lockWindow();
        assertEquals(View.VISIBLE, window.findViewById(R.id.e8).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.bm).getVisibility());
        // The window's text contains the label installed in setUp.
        assertTrue(((TextView) window.findViewById(R.id.bo)).getText().toString().contains("Mail"));
        // tap OK, then touch it again and hold: the disguise opens onto the PIN pad
        View ok = window.findViewById(R.id.bp);
        long t = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The first tap is a short press, down then up 50 ms apart.
        ok.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t2 = SystemClock.uptimeMillis();
        ok.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The second press gets no lift, and 500 ms pass before the views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, window.findViewById(R.id.e8).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.d3).getVisibility());
    }
}
