/*
 * When an animation ends, this listener passes its group position to stopAnimation of the
 * adapter, refreshes the adapter's views, and resets the container's tag to 0. It keeps the
 * adapter, position and container it was created with and ignores animation start and repeat.
 */
package com.fentarex.privacysecurity.cmview;

import android.view.animation.Animation;

final class ExpandEndListener implements Animation.AnimationListener {
    final AnimatedExpandableListAdapter adapter;
    final int groupPosition;
    
    final ChildContainerView container;
    
    ExpandEndListener(AnimatedExpandableListAdapter adapter, int groupPosition, ChildContainerView container) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(groupPosition);
        adapter.notifyDataSetChanged();
        container.setTag(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
