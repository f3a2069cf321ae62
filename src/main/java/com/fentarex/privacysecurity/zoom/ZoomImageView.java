/*
 * Image view of one vault picture in the viewer. The picture is fitted and centred through the
 * image matrix; ZoomScaleListener pinches it between minScale and maxScale, a drag pans it inside
 * the bounds, a double tap zooms in or back to the fit, and a single tap is handed to
 * clickListener through SingleTapTask and ClickHandler once the double-tap window has passed.
 */
package com.fentarex.privacysecurity.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.util.Timer;

public class ZoomImageView extends ImageView {

    Matrix matrix = new Matrix();
    float[] matrixValues = new float[9];
    /**
     * 0 none, 1 drag, 2 zoom (set by ZoomScaleListener).
     */
    int mode = 0;
    float scale = 1f;
    float minScale = 1f;
    float maxScale = 3f;
    float rightBound, bottomBound;
    float viewWidth, viewHeight;
    float redundantXSpace, redundantYSpace;
    float origWidth, origHeight;
    Handler clickHandler;
    OnClickListener clickListener;

    private ScaleGestureDetector scaleDetector;
    private Timer tapTimer = new Timer(true);
    private SingleTapTask pendingTap;
    private PointF last = new PointF();
    private PointF start = new PointF();

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        clickHandler = new ClickHandler(this);
    }

    /**
     * Taps reach the listener only through ClickHandler, so it is not also the view's own listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isZoomed() {
        return scale > minScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        fit();
    }

    // Scales the picture to fit the view, centres it and resets the zoom.
    private void fit() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || viewWidth == 0) {
            return;
        }
        float bmWidth = drawable.getIntrinsicWidth();
        float bmHeight = drawable.getIntrinsicHeight();
        float fitScale = Math.min(viewWidth / bmWidth, viewHeight / bmHeight);
        scale = minScale;
        redundantXSpace = (viewWidth - fitScale * bmWidth) / 2;
        redundantYSpace = (viewHeight - fitScale * bmHeight) / 2;
        origWidth = viewWidth - 2 * redundantXSpace;
        origHeight = viewHeight - 2 * redundantYSpace;
        rightBound = 0;
        bottomBound = 0;
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate(redundantXSpace, redundantYSpace);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {
        scaleDetector.onTouchEvent(rawEvent);
        MotionWrapper event = MotionWrapper.wrap(rawEvent);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                last.set(curr);
                start.set(curr);
                mode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    pan(curr.x - last.x, curr.y - last.y);
                    last.set(curr);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 1 && Math.abs(curr.x - start.x) < 10 && Math.abs(curr.y - start.y) < 10) {
                    onTap(curr.x, curr.y);
                }
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
        }
        setImageMatrix(matrix);
        invalidate();
        return true;
    }

    // A second tap inside 300 ms is a double tap: it cancels the pending click and toggles the zoom.
    private void onTap(float x, float y) {
        if (pendingTap != null && pendingTap.cancel()) {
            pendingTap = null;
            if (isZoomed()) {
                fit();
            } else {
                scale = maxScale;
                rightBound = viewWidth * scale - viewWidth - 2 * redundantXSpace * scale;
                bottomBound = viewHeight * scale - viewHeight - 2 * redundantYSpace * scale;
                matrix.postScale(maxScale, maxScale, x, y);
                pan(0, 0);
            }
            return;
        }
        pendingTap = new SingleTapTask(this);
        tapTimer.schedule(pendingTap, 300);
    }

    // Moves the picture by dx, dy, kept inside the bounds; a side that fits the view stays centred.
    private void pan(float dx, float dy) {
        matrix.getValues(matrixValues);
        float x = matrixValues[Matrix.MTRANS_X];
        float y = matrixValues[Matrix.MTRANS_Y];
        dx = Math.round(origWidth * scale) <= viewWidth ? 0 : Math.min(-x, Math.max(-rightBound - x, dx));
        dy = Math.round(origHeight * scale) <= viewHeight ? 0 : Math.min(-y, Math.max(-bottomBound - y, dy));
        matrix.postTranslate(dx, dy);
    }
}
