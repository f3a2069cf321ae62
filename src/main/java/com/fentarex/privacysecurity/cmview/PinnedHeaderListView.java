/*
 * A ListView that registers itself as its own scroll listener to track which section header should
 * stick at the top, and forwards every scroll event to any listener given through
 * setOnScrollListener. On each scroll it asks the PinnedHeaderAdapter for the section of the first
 * visible item and gets a header view for it. It reuses the previous view when the adapter reports
 * the same section id, measures the header with the width mode saved in onMeasure, and computes
 * headerOffset from where the next section header sits. setAdapter casts its argument, so any
 * adapter that is not a PinnedHeaderAdapter throws ClassCastException.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * The header view for the top section. It is null when sticky mode does not apply and after
     * setAdapter.
     */
    private View currentHeader;

    /**
     * The section the current header was last measured for.
     */
    private int headerSection = 0;

    /**
     * Adapter for this view
     */
    private PinnedHeaderAdapter sectionAdapter;
    /**
     * The width measure mode
     */
    private int widthMode;
    /**
     * The height measure mode
     */
    private int heightMode;
    /**
     * The last known values to decide whether the section should be invalidated
     */
    private int lastSectionId = 0;

    /**
     * Offset for animating the section headers off the top of the view
     */
    private float headerOffset;
    /**
     * Delegate onScrollListener for this view
     */
    private OnScrollListener scrollListener;
    /*
     * Flag to toggle sticky state
     */
    private boolean stickyEnabled = true;

    /**
     * Constructor used when instantiating views in code
     */
    public PinnedHeaderListView(final Context context) {
        super(context);
        // Registers this view through super, because the overridden setOnScrollListener only
        // stores a delegate.
        super.setOnScrollListener(this);
    }

    /**
     * Constructor used by inflation this view from xml.
     *
     * @param attrs   attributes passed from the xml parser.
     */
    public PinnedHeaderListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /**
     * Constructor to support views inflation with default styles.
     */
    public PinnedHeaderListView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * Measures and lays out the given section header view within this view's width.
     *
     * @param child         View to measure
     */
    private void measureHeader(final View child) {

        // Skips null views and views with no pending layout request, so reusing an unchanged
        // header costs no measure pass.
        if (child == null || !child.isLayoutRequested()) {
            return;
        }

        // The width matches the list's measured width and uses the mode from the last onMeasure.
        // The height is exact when the layout params give a positive height, otherwise unspecified
        // so the header picks its own: lp.height 48 gives EXACTLY 48, while WRAP_CONTENT (-2)
        // gives UNSPECIFIED 0.
        final int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
        final ViewGroup.LayoutParams lp = child.getLayoutParams();

        final int heightMeasureSpec;

        if (lp != null && lp.height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(widthMeasureSpec, heightMeasureSpec);
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // The pinned header is drawn over the rows, pushed up by headerOffset and clipped to its
        // own height.
        if (currentHeader != null && stickyEnabled) {
            final int saveCount = canvas.save();
            canvas.translate(0, headerOffset);
            canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
            currentHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These modes are saved so measureHeader can measure the header under the same constraints
        // as the list.
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        // Pass through to delegate
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        // Falls back to non-sticky mode when there is no adapter, the adapter is empty, sticky
        // mode is off, or one of the list's own header views is at the top.
        if (sectionAdapter == null || sectionAdapter.getCount() == 0 || !stickyEnabled
                || firstVisibleItem < getHeaderViewsCount()) {
            currentHeader = null;
            headerOffset = 0.0f;
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                final View header = getChildAt(i - firstVisibleItem);
                if (header != null) {
                    header.setVisibility(View.VISIBLE);
                }
            }
            return;
        }

        // Converts the list position to an adapter position: a first visible item of 3 with one
        // header view gives 2.
        final int adapterPosition = firstVisibleItem - getHeaderViewsCount();
        // The section for the top header
        final int section = sectionAdapter.getSectionForPosition(adapterPosition);

        // The previous header is reused only when the adapter reports the same section id as on
        // the last scroll.
        final int sectionId = sectionAdapter.getSectionViewType();

        // Get the last view matching this section Id so we can re-use it if possible

        View lastHeader = null;

        // Re-use header if the section has not changed
        if (lastSectionId == sectionId) {
            lastHeader = currentHeader;
        }

        // The header has to be measured again when the section changed or there is no view to re-use
        final boolean changed = section != headerSection || lastHeader == null;

        // Ask the adapter for a view for this section
        final View updatedChild = sectionAdapter.getSectionHeaderView(section, lastHeader, this);

        // The header is measured when the section changed or no view could be reused, and the
        // measured section is recorded.
        if (changed) {
            measureHeader(updatedChild);
            headerSection = section;
        }

        currentHeader = updatedChild;

        // Re-measure view in case view is reused
        measureHeader(currentHeader);

        // Saved so the next scroll can decide whether currentHeader may be reused.
        lastSectionId = sectionId;

        // Reset header offset (may have been changed during scrolling)
        headerOffset = 0.0f;

        // i walks adapter positions, and i - start turns each one into an index among the visible
        // children.
        int start = adapterPosition;

        // Walk the visible items, starting at the first visible adapter position
        for (int i = start; i < start + visibleItemCount; i++) {

            // Only children marked as section headers push the pinned header
            if (sectionAdapter.isSectionHeader(i)) {

                // Get the child for this position
                final View childAt = getChildAt(i - start);

                // Example: with a header height of 40 and the next section header's top at 30, 40
                // >= 30 > 0, so the offset is 30 minus that child's height (say 40), giving -10,
                // which pushes the pinned header 10 px up. A top at or above zero, or below the
                // header height, leaves the offset at 0.
                final float bottomEdge = childAt.getTop();
                final float headerHeight = currentHeader.getMeasuredHeight();

                childAt.setVisibility(View.VISIBLE);

                if (headerHeight >= bottomEdge && bottomEdge > 0) {
                    headerOffset = bottomEdge - childAt.getHeight();
                }
            }
        }

        // re-paint the view sticky view
        invalidate();
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // Pass through to delegate
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Clears the old header so the next scroll builds one from the new adapter.
        currentHeader = null;
        sectionAdapter = (PinnedHeaderAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(final OnScrollListener l) {
        // Only stores the delegate; this view stays the real listener, so sticky tracking keeps
        // running and the delegate still receives every event.
        scrollListener = l;
    }

}
