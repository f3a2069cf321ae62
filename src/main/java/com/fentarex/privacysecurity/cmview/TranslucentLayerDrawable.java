/*
 * LayerDrawable drawn as one layer at the given alpha, so overlapping layers do not add up.
 */
package com.fentarex.privacysecurity.cmview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

final class TranslucentLayerDrawable extends LayerDrawable {
    private final int alpha;

    TranslucentLayerDrawable(int alpha, Drawable... layers) {
        super(layers);
        this.alpha = alpha;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int saved = canvas.saveLayerAlpha(bounds.left, bounds.top, bounds.right, bounds.bottom, alpha);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
