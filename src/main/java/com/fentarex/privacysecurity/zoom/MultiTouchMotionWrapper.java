/*
 * MotionWrapper for events with several pointers: each pointer index reads its own coordinates.
 */
package com.fentarex.privacysecurity.zoom;

import android.view.MotionEvent;

final class MultiTouchMotionWrapper extends MotionWrapper {

    MultiTouchMotionWrapper(final MotionEvent event) {
        super(event);
    }

    @Override
    public float getPointerX(final int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getPointerY(final int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
