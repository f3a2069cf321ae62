/*
 * Root of the main screen: the first child is the content, a child with layout_gravity left/start
 * or right/end is a drawer panel that slides in over the content. openDrawer(View) opens a drawer,
 * closeDrawer(View) closes it, isDrawerOpen(View) tells whether it is open, and the listener given
 * to setDrawerListener hears the slide. A tap on the dimmed content closes an open drawer. The open
 * drawer's gravity is kept in DrawerSavedState.
 */
package com.fentarex.privacysecurity.cmview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Children use DrawerParams, and each drawer keeps its own slide state in them: offset runs from 0
 * (hidden) to 1 (fully in), open changes only when a slide ends, and animator holds the running
 * slide or null.
 */
public class DrawerLayout extends ViewGroup {
    /** Hears the drawer's slide; drawer.DrawerToggle implements it. */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    /**
     * Caps a drawer's width so at least this much content stays uncovered; at density 3 on a 1080
     * px wide layout a drawer can be at most 1080 - 192 = 888 px.
     */
    private static final int MIN_MARGIN_DP = 64;
    /**
     * Only the alpha byte (0x99, 153) is used; drawChild scales it by the drawer's offset over
     * black.
     */
    private static final int SCRIM_COLOR = 0x99000000;
    /**
     * A single listener; each setDrawerListener call replaces the previous one, and null silences
     * the callbacks.
     */
    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Is the drawer settled open; it stays so until a close has finished. */
    public static boolean isDrawerOpen(View drawer) {
        return ((DrawerParams) drawer.getLayoutParams()).open;
    }

    /** Opens the drawer. */
    public final void openDrawer(View drawer) {
        slide(drawer, true);
    }

    /** Closes the drawer. */
    public final void closeDrawer(View drawer) {
        slide(drawer, false);
    }

    /**
     * Starts from the current offset, so a close that interrupts an opening at 0.4 animates 0.4 to
     * 0 instead of jumping. Any running slide of the same drawer is cancelled first, and the
     * drawer is made visible so it draws while moving in either direction.
     */
    private void slide(final View drawer, final boolean open) {
        final DrawerParams lp = (DrawerParams) drawer.getLayoutParams();
        if (lp.animator != null) {
            lp.animator.cancel();
        }
        drawer.setVisibility(VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(lp.offset, open ? 1f : 0f);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset(drawer, (Float) animation.getAnimatedValue());
                // Only the final frame settles the drawer, and only if this animator is still the
                // one stored in the params, so a replaced slide can never flip the open flag.
                if (animation.getAnimatedFraction() >= 1f && lp.animator == animation) {
                    lp.animator = null;
                    settled(drawer, open);
                }
            }
        });
        lp.animator = animator;
        animator.start();
    }

    /**
     * Moves just this drawer to the new offset and redraws so the scrim alpha follows; the
     * listener hears every frame, including the last.
     */
    private void setOffset(View drawer, float offset) {
        DrawerParams lp = (DrawerParams) drawer.getLayoutParams();
        lp.offset = offset;
        layoutDrawer(drawer, getWidth());
        invalidate();
        if (listener != null) {
            listener.onDrawerSlide(drawer, offset);
        }
    }

    /**
     * The open flag and the open or closed callback change only here, at the end of a slide; a
     * closed drawer is made invisible so it neither draws nor is hit-tested.
     */
    private void settled(View drawer, boolean open) {
        DrawerParams lp = (DrawerParams) drawer.getLayoutParams();
        lp.open = open;
        if (!open) {
            drawer.setVisibility(INVISIBLE);
        }
        if (listener != null) {
            if (lp.open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /**
     * Resolves start and end through the layout direction, so in a right-to-left layout a start
     * drawer reports RIGHT.
     */
    private int horizontalGravity(View child) {
        int gravity = Gravity.getAbsoluteGravity(((DrawerParams) child.getLayoutParams()).gravity, getLayoutDirection());
        return gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * Content has NO_GRAVITY, which masks to 0, so it is not a drawer; center or fill gravities
     * also make a child content.
     */
    private boolean isDrawer(View child) {
        int g = horizontalGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    /**
     * Returns the first drawer in child order with any part on screen, mid-slide included, or null
     * when every drawer is fully closed.
     */
    private View shownDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && ((DrawerParams) child.getLayoutParams()).offset > 0f) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever the mode, and every child is measured exactly at the
        // full height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int maxDrawer = width - (int) (MIN_MARGIN_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            if (isDrawer(child)) {
                int w = child.getLayoutParams().width;
                // A negative width (MATCH_PARENT or WRAP_CONTENT) takes the full allowed width; an
                // explicit width is only capped, so with a cap of 888 px a 1000 px drawer becomes
                // 888 and a 600 px one stays 600.
                w = w >= 0 ? Math.min(w, maxDrawer) : maxDrawer;
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), h);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                layoutDrawer(child, r - l);
                DrawerParams lp = (DrawerParams) child.getLayoutParams();
                // A drawer that is fully closed and not sliding is hidden here, which is how a
                // newly added drawer starts out invisible.
                if (lp.offset == 0f && lp.animator == null) {
                    child.setVisibility(INVISIBLE);
                }
            } else {
                // Content is placed at the top-left corner; its margins are not applied.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    /**
     * The visible part is width times offset. A left drawer of 800 px at offset 0.5 shows 400 px
     * and spans -400 to 400; a right drawer in a 1080 px layout spans 680 to 1480.
     */
    private void layoutDrawer(View drawer, int width) {
        int w = drawer.getMeasuredWidth();
        int shown = (int) (w * ((DrawerParams) drawer.getLayoutParams()).offset);
        int left = horizontalGravity(drawer) == Gravity.LEFT ? shown - w : width - shown;
        drawer.layout(left, 0, left + w, drawer.getMeasuredHeight());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The scrim is painted right after each non-drawer child, so it covers the content and
        // lies under any drawer drawn later in child order. At offset 0.5 the alpha is (int) (153
        // * 0.5) = 76.
        boolean result = super.drawChild(canvas, child, drawingTime);
        View drawer = shownDrawer();
        if (!isDrawer(child) && drawer != null) {
            float offset = ((DrawerParams) drawer.getLayoutParams()).offset;
            canvas.drawColor((int) (((SCRIM_COLOR >>> 24) & 0xff) * offset) << 24);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View drawer = shownDrawer();
        // Takes the gesture only when a drawer is showing and the down lands outside it, so taps
        // on the dimmed content never reach the content while touches inside the drawer still
        // reach its children.
        return drawer != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isUnder(drawer, ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View drawer = shownDrawer();
        if (drawer != null && ev.getActionMasked() == MotionEvent.ACTION_UP && !isUnder(drawer, ev)) {
            closeDrawer(drawer);
        }
        return true;
    }

    /**
     * Uses the drawer's bounds in this layout's coordinates, the same space as the event; left and
     * top edges count as inside, right and bottom edges do not.
     */
    private static boolean isUnder(View v, MotionEvent ev) {
        return ev.getX() >= v.getLeft() && ev.getX() < v.getRight() && ev.getY() >= v.getTop() && ev.getY() < v.getBottom();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        DrawerSavedState ss = new DrawerSavedState(super.onSaveInstanceState());
        View drawer = shownDrawer();
        if (drawer != null && isDrawerOpen(drawer)) {
            ss.openDrawerGravity = horizontalGravity(drawer);
        }
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The state must be the one produced by onSaveInstanceState, or the cast throws. The
        // matching drawer is set fully open at once, without a slide and without listener
        // callbacks, and a new layout places it at offset 1.
        DrawerSavedState ss = (DrawerSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        for (int i = 0; ss.openDrawerGravity != 0 && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && horizontalGravity(child) == ss.openDrawerGravity) {
                DrawerParams lp = (DrawerParams) child.getLayoutParams();
                lp.open = true;
                lp.offset = 1f;
                child.setVisibility(VISIBLE);
                requestLayout();
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Params with no gravity make a child added without its own params part of the content.
        return new DrawerParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DrawerParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are copied, so gravity is lost and the child is treated as
        // content.
        return new DrawerParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Ensures the DrawerParams casts used throughout this class hold for every child.
        return p instanceof DrawerParams;
    }

    /** Layout params of a child: its gravity, and for a drawer its slide state. */
    static final class DrawerParams extends MarginLayoutParams {
        /**
         * The raw gravity from XML; start and end are resolved only when the drawer is placed.
         */
        int gravity = Gravity.NO_GRAVITY;
        float offset;
        boolean open;
        ValueAnimator animator;

        DrawerParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads android:layout_gravity; when it is absent the child stays NO_GRAVITY and is
            // content.
            TypedArray a = c.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
            gravity = a.getInt(0, Gravity.NO_GRAVITY);
            a.recycle();
        }

        DrawerParams(int width, int height) {
            super(width, height);
        }
    }
}
