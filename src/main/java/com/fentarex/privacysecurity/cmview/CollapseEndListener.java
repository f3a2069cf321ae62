/*
 * When an animation ends, this listener passes its group position to stopAnimation of the
 * adapter, collapses that group in the ExpandableListView, and refreshes the adapter. It then resets
 * the ExpandState savedHeight to -1 (not measured) and resets the container's tag to 0. It keeps the objects it was
 * created with and ignores animation start and repeat.
 */
package com.fentarex.privacysecurity.cmview;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

final class CollapseEndListener implements Animation.AnimationListener {
    final AnimatedExpandableListAdapter adapter;
    final int groupPosition;
    final ExpandableListView listView;
    final ExpandState state;

    final ChildContainerView container;

    CollapseEndListener(AnimatedExpandableListAdapter adapter, int groupPosition, ExpandableListView listView, ExpandState state, ChildContainerView container) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.state = state;
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(groupPosition);
        // The group is collapsed in the list before notifyDataSetChanged, so the refresh runs with
        // the group already closed.
        listView.collapseGroup(groupPosition);
        adapter.notifyDataSetChanged();
        state.savedHeight = -1;
        container.setTag(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
