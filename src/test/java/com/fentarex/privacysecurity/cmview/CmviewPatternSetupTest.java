/*
 * Sets a pattern through PickPatternActivity by feeding real touch events to its grid. The draw
 * helper turns cell numbers into touch points at cell centres from the view's own size, and it
 * ends each swipe with a lift. The test draws the pattern twice and asks PasswordManager to check
 * the encoded pattern. It also checks that the unlock type changed.
 */
package com.fentarex.privacysecurity.cmview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.fentarex.privacysecurity.PickPatternActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CmviewPatternSetupTest {

    /** Swipes through the given cells (row * 3 + column) and lifts the finger. */
    static void draw(LockPatternView view, int... cells) {
        // All events share one down time, and event i is stamped i ms later.
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        for (int i = 0; i < cells.length; i++) {
            // Cell c sits at column c % 3 and row c / 3, so cell 5 is touched at (2.5 w, 1.5 h).
            float x = (cells[i] % 3 + 0.5f) * w, y = (cells[i] / 3 + 0.5f) * h;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // The lift comes at the same point as the last move.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Idling lets whatever the view posts after the lift run before the next swipe.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void patternDrawnTwiceIsStoredAndChecked() {
        Application app = RuntimeEnvironment.getApplication();
        PickPatternActivity activity = Robolectric.buildActivity(PickPatternActivity.class,
                new Intent(app, PickPatternActivity.class)).setup().get();
        LockPatternView grid = (LockPatternView) activity.findViewById(R.id.d2).findViewById(R.id.cz);
        // A zero width would put every touch point at 0, so layout must have run during setup.
        assertTrue(grid.getWidth() > 0);

        // 0 -> 2 passes over cell 1, which is taken too: the stored pattern is 0 1 2 5 8
        draw(grid, 0, 2, 5, 8);
        draw(grid, 0, 1, 2, 5, 8);

        List<PatternCell> drawn = new ArrayList<PatternCell>();
        for (int c : new int[]{0, 1, 2, 5, 8}) {
            // PatternCell takes row then column, so cell 5 becomes (1, 2).
            drawn.add(new PatternCell(c / 3, c % 3));
        }
        PasswordManager passwords = PasswordManager.getInstance(app);
        assertTrue(passwords.checkNinePwd(LockPatternView.patternToString(drawn)));
        // The first four cells, 0 1 2 5, are rejected, so only the whole pattern matches, not a
        // prefix of it.
        assertFalse(passwords.checkNinePwd(LockPatternView.patternToString(drawn.subList(0, 4))));
        // Saving a pattern sets the unlock type to 2.
        assertEquals(2, AppSettings.getInstance(app).getUnlockType());
    }
}
