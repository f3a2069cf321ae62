/*
 * Base adapter that animates expanding and collapsing groups of an ExpandableListView. While a
 * group animates, its per-group state makes the adapter replace the child rows with one container
 * row, plus zero-height placeholder rows before it. The container holds the real child views,
 * measured until the list height is filled. startExpandAnimation or startCollapseAnimation must be
 * called first, and stopAnimation afterwards returns the group to plain binding with its real
 * child count.
 */
package com.fentarex.privacysecurity.cmview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Adapter base class for an expandable list view with animated collapse/expand.
 */
@SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
    // Per-group state keyed by group position; entries are created lazily and never removed here,
    // so a group keeps its savedHeight between animations.
    private SparseArray<ExpandState> expandStates = new SparseArray<ExpandState>();
    AnimatedExpandableListView listView;

    // Offset 0 puts the container in the first child row, so every child takes part in the expand.
    void startExpandAnimation(int groupPosition) {
        ExpandState state = getOrCreateState(groupPosition);
        state.animating = true;
        state.childOffset = 0;
        state.expanding = true;
    }

    // Rows before firstChildPosition become zero-height placeholders, and the container with the
    // remaining children takes the row at that position.
    void startCollapseAnimation(int groupPosition, int firstChildPosition) {
        ExpandState state = getOrCreateState(groupPosition);
        state.animating = true;
        state.childOffset = firstChildPosition;
        state.expanding = false;
    }

    // Clearing the flag makes getChildrenCount and getChildView fall back to the real children.
    void stopAnimation(int groupPosition) {
        getOrCreateState(groupPosition).animating = false;
    }

    // Never returns null, so callers can write to the state directly.
    final ExpandState getOrCreateState(int groupPosition) {
        ExpandState state = expandStates.get(groupPosition);
        if (state == null) {
            state = new ExpandState();
            expandStates.put(groupPosition, state);
        }
        return state;
    }

    /**
     * @see #getChildrenCount(int)
     */
    public abstract int getRealChildrenCount(int groupPosition);

    /**
     * @see #getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    public abstract View getRealChildView(int groupPosition, int childPosition);

    /**
     * Resets the animated child view layout height for the child group of the given group position. So the
     * next time the animation is started, the layout will be recalculated for the animation.
     *
     * @param groupPosition - index of a group to reset the layout height for
     */
    public final void resetMeasuredHeight(int groupPosition) {
        // -1 means no measured height, which makes the next collapse take the freshly measured
        // height.
        getOrCreateState(groupPosition).savedHeight = -1;
    }

    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        // Animating rows get their own view type, so the list never hands a container to
        // getRealChildView or a real child view to the container branch.
        return getOrCreateState(groupPosition).animating ? 0 : 1;
    }

    @Override
    public final int getChildTypeCount() {
        return 2;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                   View convertView, final ViewGroup parent) {
        View resultView;
        final ExpandState state = getOrCreateState(groupPosition);
        if (state.animating) {
            if (convertView == null) {
                resultView = new ChildContainerView(parent.getContext());
                // Height starts at 0 so a new container takes no space until it is given a height.
                resultView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));
            } else
                resultView = convertView;

            if (childPosition < state.childOffset) {
                // children before the animated block take no space
                resultView.getLayoutParams().height = 0;
            } else {
                // Requires the parent to be an ExpandableListView and, through the view types, a
                // recycled convertView to be a ChildContainerView.
                ExpandableListView elv = (ExpandableListView) parent;
                ChildContainerView ccv = (ChildContainerView) resultView;
                ccv.clear();
                ccv.setDivider(elv.getDivider(), parent.getMeasuredWidth(), elv.getDividerHeight());

                int parentWidth = parent.getWidth();
                int widthSpec = View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY);
                // An exact width and an unspecified height make each child report its natural
                // height at the list's width.
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                View childView;
                int measureHeight = 0;
                // Measuring stops once the children fill the list's visible height. For example,
                // with height 1000, offset 0, ten children of 300 each: 300, 600 and 900 fit, the
                // fourth makes 1200 and ends the loop, and the estimate adds (1200 / 4) * 6 =
                // 1800, giving 3000.
                int finalHeight = parent.getHeight();
                int realChildCount = getRealChildrenCount(groupPosition);
                int j = state.childOffset;
                while (j < realChildCount) {
                    childView = getRealChildView(groupPosition, j);
                    childView.measure(widthSpec, heightSpec);
                    measureHeight += childView.getMeasuredHeight();

                    if (measureHeight < finalHeight) {
                        /* Add the child view if it leaves any place for next ones */
                        ccv.addChildView(childView);
                    } else {
                        /* When no more place is left, add this child as the last one */
                        ccv.addChildView(childView);
                        /* Estimate the height of the remaining children from the average so far */
                        measureHeight += ((measureHeight / (j - state.childOffset + 1)) * (realChildCount - j - 1));
                        break;
                    }
                    j++;
                }
                Object tag = ccv.getTag();
                // The tag records which animation already runs on this container (1 expand, 2
                // collapse, 0 none), so repeated binding of the same row does not restart it.
                int animId = tag == null ? 0 : (Integer) tag;

                if (state.expanding && animId != 1) {
                    /*
                     * expand children animation
                     */
                    ExpandAnimation expandAni = new ExpandAnimation(ccv, 0, measureHeight, state);
                    expandAni.setDuration(400L);
                    expandAni.setAnimationListener(new ExpandEndListener(this, groupPosition, ccv));
                    ccv.startAnimation(expandAni);
                    ccv.setTag(1);
                } else if (!state.expanding && animId != 2) {
                    /*
                     * collapse children animation
                     */
                    if (state.savedHeight == -1) {
                        // No saved height yet: start from the measured one
                        state.savedHeight = measureHeight;
                    }
                    // Collapse runs from the saved height down to 0.
                    ExpandAnimation expandAni = new ExpandAnimation(ccv, state.savedHeight, 0, state);
                    expandAni.setDuration(400L);
                    expandAni.setAnimationListener(new CollapseEndListener(this, groupPosition, elv, state, ccv));
                    ccv.startAnimation(expandAni);
                    ccv.setTag(2);
                }
            }
        } else {
            /*
             * When the group is not animating, use plain binding
             */
            resultView = getRealChildView(groupPosition, childPosition);
        }
        return resultView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        ExpandState state = getOrCreateState(groupPosition);
        /*
         * Return +1 to include the child container view.
         */
        return state.animating ? (state.childOffset + 1) : getRealChildrenCount(groupPosition);
    }
}
