/*
 * The padlock of an app row: shows the locked or unlocked image, and animates the change when
 * the user toggles the app.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.fentarex.privacysecurity.R;

/**
 * The image is swapped at once and then scaled up, so the change is shown even if the animation is
 * cut short.
 */
public class MyLockButton extends ImageView {
    public MyLockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        setImageResource(locked ? R.drawable.h3_lock_on : R.drawable.h3_lock_off);
    }

    public void showLocked() {
        setLocked(true);
    }

    public void showUnlocked() {
        setLocked(false);
    }

    /**
     * The image changes before the bounce, so the growing image already shows the new state.
     */
    public void animateLock() {
        showLocked();
        bounce();
    }

    public void animateUnlock() {
        showUnlocked();
        bounce();
    }

    private void bounce() {
        // Grows from 60% to full size around the centre over 200 ms; a new call replaces any
        // animation still running.
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(200);
        startAnimation(scale);
    }
}
