/*
 * Grows or shrinks a view's layout height from one value to another, and keeps the current value
 * in the group's ExpandState so a reversed animation starts where this one stands.
 */
package com.fentarex.privacysecurity.cmview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    private final View view;
    private final int baseHeight;
    private final int delta;
    private final ExpandState state;

    ExpandAnimation(View view, int startHeight, int endHeight, ExpandState state) {
        this.view = view;
        this.baseHeight = startHeight;
        this.delta = endHeight - startHeight;
        this.state = state;
        view.getLayoutParams().height = startHeight;
        view.requestLayout();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        int height = interpolatedTime < 1.0f ? baseHeight + (int) (delta * interpolatedTime) : baseHeight + delta;
        view.getLayoutParams().height = height;
        state.savedHeight = height;
        view.requestLayout();
    }
}
