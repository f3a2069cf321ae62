/*
 * Handles pinch gestures for a ZoomImageView by writing straight into the owner's shared fields:
 * scale, rightBound, bottomBound and matrix. Each onScale call limits the per-event factor and
 * clamps the total scale to the owner's limits. It then scales the matrix about the view centre or
 * the gesture focus. When zooming out, it translates the matrix back inside the bounds.
 * onScaleBegin sets owner.mode before the onScale calls of a gesture.
 */
package com.fentarex.privacysecurity.zoom;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

/**
 * The ScaleGestureDetector listener that receives events and performs the actual scaling.
 */
final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ZoomImageView owner;

    ZoomScaleListener(final ZoomImageView bitmapView) {
        super();
        this.owner = bitmapView;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
        // Limits each event's factor to the range 0.95 to 1.05. A fast pinch reporting 1.3 is
        // applied as 1.05, so large jumps are spread over several events.
        float deltaFactor = (float) Math.min(Math.max(0.95F, scaleGestureDetector.getScaleFactor()), 1.05);
        float currentScale = owner.scale;
        owner.scale *= deltaFactor;


        // If the product overshoots a limit, scale is pinned and deltaFactor is recomputed so the
        // matrix gets exactly the remaining ratio. For example, scale 2.9 with maxScale 3 and
        // factor 1.05 gives 3 / 2.9 ≈ 1.034.
        if (owner.scale > owner.maxScale) {
            owner.scale = owner.maxScale;
            deltaFactor = owner.maxScale / currentScale;

        } else if (owner.scale < owner.minScale) {
            owner.scale = owner.minScale;
            deltaFactor = owner.minScale / currentScale;

        }
        // Each bound is the largest allowed negative translation: the scaled view size minus the
        // view size, minus the scaled redundant space on both sides.
        owner.rightBound = owner.viewWidth * owner.scale -  owner.viewWidth - 2 * owner.redundantXSpace * owner.scale;
        owner.bottomBound = owner.viewHeight * owner.scale -  owner.viewHeight - 2 * owner.redundantYSpace * owner.scale;

        // While either scaled image dimension still fits inside the view, scaling pivots on the
        // view centre rather than on the fingers.
        if (owner.origWidth * owner.scale <= owner.viewWidth || owner.origHeight * owner.scale <= owner.viewHeight) {
            owner.matrix.postScale(deltaFactor, deltaFactor, owner.viewWidth / 2, owner.viewHeight / 2);
            if (deltaFactor < 1f) {

                owner.matrix.getValues(owner.matrixValues);
                float x = owner.matrixValues[Matrix.MTRANS_X];
                float y = owner.matrixValues[Matrix.MTRANS_Y];
                if (deltaFactor < 1f) {
                    // When the rounded scaled width is narrower than the view, only the vertical
                    // translation is pulled back into the range -bottomBound to 0. Otherwise only
                    // the horizontal one is pulled into -rightBound to 0.
                    if (Math.round(owner.origWidth * owner.scale) < owner.viewWidth) {
                        if (y < -owner.bottomBound)
                            owner.matrix.postTranslate(0, -(y + owner.bottomBound));
                        else if (y > 0)
                            owner.matrix.postTranslate(0, -y);
                    } else {
                        if (x < -owner.rightBound)
                            owner.matrix.postTranslate(-(x + owner.rightBound), 0);
                        else if (x > 0)
                            owner.matrix.postTranslate(-x, 0);
                    }
                }
            }
        } else {
            // Once the image overfills the view both ways, scaling follows the pinch focus. On
            // zoom-out, both translations are clamped so no gap opens at an edge.
            owner.matrix.postScale(deltaFactor, deltaFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            owner.matrix.getValues(owner.matrixValues);
            float x = owner.matrixValues[Matrix.MTRANS_X];
            float y = owner.matrixValues[Matrix.MTRANS_Y];
            if (deltaFactor < 1f) {
                if (x < -owner.rightBound)
                    owner.matrix.postTranslate(-(x + owner.rightBound), 0);
                else if (x > 0)
                    owner.matrix.postTranslate(-x, 0);
                if (y < -owner.bottomBound)
                    owner.matrix.postTranslate(0, -(y + owner.bottomBound));
                else if (y > 0)
                    owner.matrix.postTranslate(0, -y);
            }


        }
        // Returning true marks the event as handled, so the detector's next scale factor is
        // measured from this event.
        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector scaleGestureDetector) {
        //set global setting for multitouch
        owner.mode = 2;
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true;
    }

}
