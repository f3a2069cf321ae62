/*
 * Runs a two-step pattern setup on an embedded LockPatternView: a first drawing of at least four
 * cells is saved as a string, and a second drawing must produce the same string. A
 * PatternSetupListener hears when drawing starts, whether the first drawing was long enough and
 * whether the confirmation matched, and then receives the confirmed string. The step and
 * savedPattern fields carry state between callbacks. onFinishInflate must run before reset or any
 * callback, since it creates the handler and binds patternView.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentarex.privacysecurity.R;

import java.util.List;

public class SetPatternView extends LinearLayout {

    LockPatternView patternView;
    PatternSetupListener listener;
    /**
     * 0 before any drawing, 1 while awaiting the first pattern, 2 while awaiting the confirmation.
     */
    int step = 0;
    String savedPattern = "";
    Handler handler;

    /**
     * Returns to step 1 with no saved pattern, so the next drawing starts a fresh setup;
     * patternView must already be bound.
     */
    public final void reset() {
        step = 1;
        savedPattern = "";
        patternView.clearPattern();
        patternView.enableInput();
    }

    public final void setListener(PatternSetupListener listener) {
        this.listener = listener;
    }

    public SetPatternView(Context context) {
        super(context);
    }

    public SetPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        handler = new Handler();
        super.onFinishInflate();
        inflate(getContext(), R.layout.ct, this);
        patternView = (LockPatternView) findViewById(R.id.cz);
        patternView.setOnPatternListener(patternListener);
    }

    /**
     * Posted 500 ms after a too-short first drawing, while input stays disabled.
     */
    PatternViewUpdater wrongRunnable;

    PatternListener patternListener = new PatternListener() {
        @Override
        public void onPatternStart() {
            if (step == 0) {
                step = 1;
            }
            if (listener!=null) {
                listener.onDrawingStarted();
            }
        }

        @Override
        public void onPatternDetected(List<PatternCell> dots) {
            final int length = dots.size();
            if (step == 1) {
                // For example, a three-cell first drawing is rejected: the Wrong mode shows, input
                // is disabled, and step stays 1.
                if (length >= 0 && length < 4) {
                    if (listener!=null) {
                        listener.onFirstPatternChecked(false);
                    }

                    patternView.disableInput();
                    patternView.setDisplayMode(DisplayMode.Wrong);
                    wrongRunnable = new PatternViewUpdater(SetPatternView.this);
                    handler.postDelayed(wrongRunnable, 500L);
                } else if (length >= 4) {
                    savedPattern = LockPatternView.patternToString(dots);
                    if (listener!=null) {
                        listener.onFirstPatternChecked(true);
                    }

                    patternView.setPattern(dots);
                    patternView.clearPattern();
                    step = 2;
                    patternView.clearPattern();
                }
            } else if (step == 2) {
                String pattern2 = LockPatternView.patternToString(dots);
                // A mismatch returns to step 1 and clears savedPattern, so the user must draw a
                // new first pattern rather than just retry the confirmation.
                if (pattern2.equals(savedPattern)) {
                    if (listener!=null) {
                        listener.onConfirmChecked(true);
                        listener.onPasswordEntered(pattern2);
                    }
                } else {
                    if (listener!=null) {
                        listener.onConfirmChecked(false);
                    }
                    // After 500 ms the board is cleared, input is re-enabled and the view is
                    // redrawn; until then the Wrong mode set below stays visible.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternView.clearPattern();
                            patternView.enableInput();
                            patternView.refresh();
                        }
                    }, 500);

                    patternView.setDisplayMode(DisplayMode.Wrong);
                    patternView.disableInput();
                    step = 1;
                    savedPattern = "";
                }
            }
        }

        @Override
        public void onPatternCellAdded(List<PatternCell> dots) {
            // Any added cell switches back to Correct mode, replacing a Wrong mode left from a
            // rejected drawing.
            int length = dots.size();
            if (length >= 0) {
                patternView.setDisplayMode(DisplayMode.Correct);
            }
        }
    };
}
