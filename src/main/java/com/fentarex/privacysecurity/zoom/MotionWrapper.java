/*
 * Gives access to a MotionEvent's pointer coordinates. wrap tries the multitouch subclass first
 * and falls back to this single-pointer base class.
 */
package com.fentarex.privacysecurity.zoom;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent. This base version only supports the first pointer (Donut/Cupcake);
 * requesting any other pointer throws. Where multitouch is available a subclass is used instead.
 */
@SuppressWarnings({"UnusedDeclaration"})
public class MotionWrapper {

    protected MotionEvent event;

    protected MotionWrapper(final MotionEvent event) {
        this.event = event;
    }

    public static MotionWrapper wrap(final MotionEvent e) {
        // A VerifyError while building MultiTouchMotionWrapper selects the base class, which
        // serves only the first pointer.
        try {
            return new MultiTouchMotionWrapper(e);
        } catch (VerifyError t) {
            return new MotionWrapper(e);
        }
    }

    // Indices of 0 or below pass; any index above 0 throws IllegalArgumentException.
    private static void checkPointerIndex(final int pointerIndex) {

        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }

    public final int getAction() {

        return event.getAction();
    }

    // Every accepted index returns the first pointer's X. getPointerY does the same for Y.
    public float getPointerX(final int pointerIndex) {
        checkPointerIndex(pointerIndex);

        return event.getX();
    }

    public final float getX() {

        return event.getX();
    }

    public float getPointerY(final int pointerIndex) {
        checkPointerIndex(pointerIndex);

        return event.getY();
    }

    public final float getY() {

        return event.getY();
    }
}
