package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Requires an AnimatedExpandableListAdapter, which setAdapter enforces and gives a reference back
 * to this list.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();
    
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Call only after setAdapter, or adapter is null.
     */
    public final boolean expandGroupAnimated(final int groupPos) {

        // pre-condition check
        int i = getFlatListPosition(getPackedPositionForGroup(groupPos));

        if (i != AdapterView.INVALID_POSITION) {

            // if the group is at the bottom, just expand downwards
            int first = getFirstVisiblePosition();
            // Index of the group row among the visible child views; negative when the row is
            // scrolled above the top.
            int offset = i - first;

            // The group row has reached the list bottom, so an animation would not be seen.
            if (offset >= 0 && offset < getChildCount()
                    && (getChildAt(offset).getBottom() >= getBottom())) {

                // just expand
                adapter.resetMeasuredHeight(groupPos);

                return expandGroup(groupPos);
            }

        }

        // animate the expanding group
        adapter.startExpandAnimation(groupPos);

        return expandGroup(groupPos);
    }

    /**
     * Returns whether the group is still expanded, which depends on when the adapter finishes
     * collapsing it.
     */
    public final boolean collapseGroupAnimated(final int groupPos) {

        // pre-condition check
        int i = getFlatListPosition(getPackedPositionForGroup(groupPos));

        if (i != AdapterView.INVALID_POSITION) {
            int first = getFirstVisiblePosition();
            int offset = i - first;

            // check index bounds
            if (offset < 0 || offset >= getChildCount()) {
                return collapseGroup(groupPos);
            }

            // group reaches the bottom of the list, collapse without animation
            if (getChildAt(offset).getBottom() >= getBottom()) {
                return collapseGroup(groupPos);
            }
        }

        // first get top packed position
        long pos = getExpandableListPosition(getFirstVisiblePosition());

        int groupPosition = getPackedPositionGroup(pos);
        int childPosition = getPackedPositionChild(pos);
        
        // keep the top child only if it belongs to the collapsing group
        if (childPosition == -1 || groupPosition != groupPos) {
            childPosition = 0;
        }

        // animate the collapsing group
        adapter.startCollapseAnimation(groupPos, childPosition);

        // The collapse is shown through the adapter's redraw, not through collapseGroup.
        adapter.notifyDataSetChanged();
        
        // report whether the group is still expanded
        return isGroupExpanded(groupPos);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The check runs after super.setAdapter, so on failure the list already holds the adapter;
        // a null adapter also fails here.
        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }
        this.adapter = (AnimatedExpandableListAdapter) adapter;
        this.adapter.listView = this;
    }

}
