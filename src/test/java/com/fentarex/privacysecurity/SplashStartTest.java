/*
 * Starts the app through its launcher intent and follows SplashActivity either to the first-run
 * PassWordGuideActivity or to its PIN or pattern unlock. Helpers type digits on the PIN pad, swipe
 * over lock pattern cells with synthetic touch events, and sample a drawn pixel. Each is followed
 * by a looper idle long enough for delayed checks and resets to run. freshSettings clears the
 * AppSettings and ConfigStore singletons before each test and is also called by the other test
 * classes, so each test reads the current application's settings.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.password_retreive.PwdRetreiveActivity;
import com.fentarex.privacysecurity.provider.ConfigStore;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start through the launcher intent: first-run setup, then PIN and pattern unlock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStartTest {
    /** Key ids of the PIN pads by digit 0..9. */
    static final int[] KEYS = {R.id.g0, R.id.g6, R.id.g7, R.id.g_, R.id.g8, R.id.g1, R.id.g9, R.id.g5, R.id.g4, R.id.g2};

    private final Context context = RuntimeEnvironment.getApplication();

    /** The settings singletons keep the context of an earlier test's application: start from this one. */
    @Before
    public void freshSettings() throws Exception {
        // AppSettings exposes its instance field directly, while ConfigStore's is reached by
        // reflection; both are nulled so the next getInstance builds a singleton on the current
        // application.
        AppSettings.instance = null;
        Field store = ConfigStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void type(Activity activity, String pin) {
        for (char c : pin.toCharArray()) {
            // Each character indexes KEYS by its digit value, so only 0 to 9 work; any other
            // character falls outside the array and throws ArrayIndexOutOfBoundsException.
            activity.findViewById(KEYS[c - '0']).performClick();
        }
        // The 1500 ms idle after the last digit lets the screen check the entry and clear or
        // advance before the next call.
        idle(1500);
    }

    /** Swipes over the given cells (row * 3 + column) of a LockPatternView and lifts the finger. */
    static void draw(View grid, int... cells) {
        // All events of one swipe share a single timestamp.
        long t = SystemClock.uptimeMillis();
        float w = grid.getWidth() / 3f, h = grid.getHeight() / 3f;
        // The loop runs one step past the last cell: step 0 is ACTION_DOWN on the first cell,
        // steps 1 to n-1 are ACTION_MOVE, and the extra step is ACTION_UP on the last cell, which
        // Math.min clamps to. For example, cells 0, 1, 2, 5 give DOWN 0, MOVE 1, MOVE 2, MOVE 5,
        // UP 5; an empty list would index -1.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each touch lands on a cell's centre, at column c % 3 and row c / 3 plus half a cell,
            // so cell 5 is at x = 2.5w, y = 1.5h.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (c % 3 + 0.5f) * w, (c / 3 + 0.5f) * h, 0));
        }
        idle(700);
    }

    private Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first MAIN/LAUNCHER activity of this package must be SplashActivity, so a change of
        // the manifest's entry point fails here.
        String launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), launcher);
        return Robolectric.buildActivity(SplashActivity.class, intent.setClassName(context, launcher)).setup().get();
    }

    private static void assertStarted(Activity from, Class<?> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    private Activity guide() {
        Activity splash = launch();
        // With nothing stored, the splash screen starts the guide within the 2000 ms idle and
        // finishes itself.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PassWordGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(PassWordGuideActivity.class, next).setup().get();
    }

    @Test
    public void firstLaunchSetsPatternAndOpensMain() {
        Activity guide = guide();
        View grid = guide.findViewById(R.id.cz);
        // The same pattern is drawn twice, the second as confirmation, before the confirm button
        // br shows. The stored pattern is expected as each cell number plus one, so cells 0, 1, 2,
        // 5 give 1236.
        draw(grid, 0, 1, 2, 5);
        draw(grid, 0, 1, 2, 5);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.br).getVisibility());
        guide.findViewById(R.id.br).performClick();
        assertEquals(2, AppSettings.getInstance(context).getUnlockType());
        assertTrue(PasswordManager.getInstance(context).checkNinePwd("1236"));
        assertStarted(guide, MainActivity.class);
    }

    @Test
    public void firstLaunchSavesTheRecoveryAddressTypedInTheDialog() {
        // Registers an activity for mailto SENDTO intents before the guide runs; with it present,
        // confirming opens the address dialog checked below.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        Activity guide = guide();
        View grid = guide.findViewById(R.id.cz);
        // Cells 0, 4, 8, 7 give 1598 by the same plus-one rule.
        draw(grid, 0, 4, 8, 7);
        draw(grid, 0, 4, 8, 7);
        guide.findViewById(R.id.br).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gf)).setText("me@mail.example");
        dialog.findViewById(R.id.gj).performClick();
        assertEquals("me@mail.example", AppSettings.getInstance(context).getEmail());
        assertTrue(PasswordManager.getInstance(context).checkNinePwd("1598"));
        assertStarted(guide, MainActivity.class);
    }

    @Test
    public void firstLaunchWithPin() {
        Activity guide = guide();
        // Button dg opens a popup whose row io switches the guide to PIN entry, after which view
        // d3 is shown.
        guide.findViewById(R.id.dg).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.io).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.d3).getVisibility());
        type(guide, "2580");
        type(guide, "2580");
        guide.findViewById(R.id.br).performClick();
        assertEquals(1, AppSettings.getInstance(context).getUnlockType());
        assertTrue(PasswordManager.getInstance(context).checkPinPwd("2580"));
        // The stored PIN must not contain the plain MD5 digest of the digits.
        assertFalse(AppSettings.getInstance(context).getPin().contains(PasswordManager.getMd5("2580")));
        assertStarted(guide, MainActivity.class);
    }

    @Test
    public void pinUnlockRefusesWrongAndAcceptsRight() {
        PasswordManager.getInstance(context).setPinPwd("1234");
        AppSettings.getInstance(context).setUnlockType(1);
        Activity splash = launch();
        // A wrong PIN starts nothing and keeps the splash screen; the right one opens MainActivity
        // and finishes it.
        type(splash, "4321");
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        type(splash, "1234");
        assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // A PIN saved as plain MD5 by an earlier version still unlocks.
        AppSettings.getInstance(context).setPin(PasswordManager.getMd5("1234"));
        assertTrue(PasswordManager.getInstance(context).checkPinPwd("1234"));
    }

    @Test
    public void patternUnlockRefusesWrongAndClearsGrid() {
        PasswordManager.getInstance(context).setNinePwd("1236");
        AppSettings.getInstance(context).setUnlockType(2);
        Activity splash = launch();
        View grid = splash.findViewById(R.id.cz);
        draw(grid, 0, 3, 6, 7);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After a wrong pattern the top-left dot is drawn in a red tone, with red more than twice
        // green. After 1000 ms the grid is cleared and the dot is neutral again, with red equal to
        // green.
        int wrong = cellColor(grid);
        assertTrue(Color.red(wrong) > 2 * Color.green(wrong));
        idle(1000);
        int cleared = cellColor(grid);
        assertEquals(Color.red(cleared), Color.green(cleared));
        // Failures count across draws: the second wrong pattern still keeps e3 hidden, the third
        // shows it together with a popup, and the right pattern afterwards still unlocks.
        draw(grid, 0, 3, 6, 7);
        assertEquals(View.GONE, splash.findViewById(R.id.e3).getVisibility());
        draw(grid, 0, 3, 6, 7);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.e3).getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        draw(grid, 0, 1, 2, 5);
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void threeWrongPinsOfferPasswordRetrieval() {
        PasswordManager.getInstance(context).setPinPwd("1234");
        AppSettings.getInstance(context).setUnlockType(1);
        Activity splash = launch();
        // Two wrong PINs show no popup; the third shows one whose row io reads string b0. Clicking
        // that row starts PwdRetreiveActivity and dismisses the popup.
        assertEquals(View.GONE, splash.findViewById(R.id.e3).getVisibility());
        type(splash, "4321");
        type(splash, "4321");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        type(splash, "4321");
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        TextView row = (TextView) offer.getContentView().findViewById(R.id.io);
        assertEquals(splash.getString(R.string.b0), row.getText().toString());
        row.performClick();
        assertStarted(splash, PwdRetreiveActivity.class);
        assertFalse(offer.isShowing());
    }

    /** Colour at the centre of the top-left cell as drawn on screen. */
    private static int cellColor(View grid) {
        // The grid is rendered into an ARGB bitmap with native graphics; each cell spans a third
        // of the grid, so its centre sits at one sixth of the width and height.
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        return bitmap.getPixel(grid.getWidth() / 6, grid.getHeight() / 6);
    }
}
