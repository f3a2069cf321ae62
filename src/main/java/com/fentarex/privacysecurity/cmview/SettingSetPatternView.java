/*
 * Runs a two-step pattern setup for a settings item: a first drawing of at least four cells is
 * saved as a string, and a second drawing must match it. Progress goes to an ItemActionListener:
 * onHeaderClick when drawing starts, onCheckedChange for whether the first drawing was long
 * enough, onExpandChange for whether the confirmation matched, and onTextInput with the confirmed
 * string. The step and savedPattern fields carry state between callbacks. onFinishInflate must run
 * first, since it creates the handler and binds patternView.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fentarex.privacysecurity.R;

import java.util.List;

public class SettingSetPatternView extends LinearLayout  {

    LockPatternView patternView;
    ItemActionListener listener;
    /**
     * 0 before any drawing, 1 while awaiting the first pattern, 2 while awaiting the confirmation.
     */
    int step = 0;
    String savedPattern = "";
    Handler handler;

    /**
     * Starts over at step 1 with no saved pattern; patternView must already be bound.
     */
    public final void reset() {
        step = 1;
        savedPattern = "";
        patternView.clearPattern();
        patternView.enableInput();
    }

    public final void setListener(ItemActionListener listener) {
        this.listener = listener;
    }


    public SettingSetPatternView(Context context) {
        super(context);
    }

    public SettingSetPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingSetPatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        handler = new Handler();
        super.onFinishInflate();
        inflate(getContext(), R.layout.cu, this);
        patternView = (LockPatternView) findViewById(R.id.cz);
        patternView.setOnPatternListener(patternListener);
    }

    PatternListener patternListener = new PatternListener() {
        @Override
        public void onPatternStart() {
            if (step == 0) {
                step = 1;
            }
            if (listener!=null) {
                listener.onHeaderClick();
            }
        }

        @Override
        public void onPatternDetected(List<PatternCell> dots) {
            final int length = dots.size();
            if (step == 1) {
                // Example: a two-cell drawing is rejected and step stays 1; the board stays locked
                // in Wrong mode until the runnable below clears it after 500 ms.
                if (length >= 0 && length < 4) {
                    if (listener!=null) {
                        listener.onCheckedChange(false);
                    }

                    patternView.disableInput();
                    patternView.setDisplayMode(DisplayMode.Wrong);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternView.clearPattern();
                            patternView.enableInput();
                            patternView.refresh();
                        }
                    }, 500);
                } else if (length >= 4) {
                    // With four or more cells the string is saved and step moves to 2, and the
                    // board is cleared for the confirmation drawing.
                    savedPattern = LockPatternView.patternToString(dots);
                    if (listener!=null) {
                        listener.onCheckedChange(true);
                    }

                    patternView.setPattern(dots);
                    patternView.clearPattern();
                    step = 2;
                    patternView.clearPattern();
                }
            } else if (step == 2) {
                String pattern2 = LockPatternView.patternToString(dots);
                // The drawings are compared as strings; on a match step stays 2, so a further
                // drawing is checked against the same saved pattern again.
                if (pattern2.equals(savedPattern)) {
                    if (listener!=null) {
                        listener.onExpandChange(true);
                        listener.onTextInput(pattern2);
                    }
                } else {
                    if (listener!=null) {
                        listener.onExpandChange(false);
                    }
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
                    // A mismatch discards the saved pattern, so the next drawing is treated as a
                    // new first pattern.
                    step = 1;
                    savedPattern = "";
                }
            }
        }

        @Override
        public void onPatternCellAdded(List<PatternCell> dots) {
            // Every added cell resets the display to Correct mode.
            int length = dots.size();
            if (length >= 0) {
                patternView.setDisplayMode(DisplayMode.Correct);
            }
        }
    };
}
