/*
 * Moves the vault's top bar, and the add button on its edge, with the grid's scroll. A positive
 * delta slides them up out of sight, a negative one brings them back; scrollBy returns false once
 * the bar is fully hidden or fully shown, which ends the fragment's slide loop.
 */
package com.fentarex.privacysecurity.Fragment;

import android.view.View;

import com.fentarex.privacysecurity.R;

final class HeaderScroller {
    final PictureLockFragment fragment;

    HeaderScroller(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    final boolean scrollBy(float delta) {
        // Read on each call, since the fragment's views are new after its view is re-created.
        View bar = fragment.topBar;
        if (bar == null) {
            return false;
        }
        float hidden = -bar.getHeight();
        float y = Math.max(hidden, Math.min(0, bar.getTranslationY() - delta));
        bar.setTranslationY(y);
        if (fragment.addButton != null) {
            fragment.addButton.setTranslationY(bar.getResources().getDimension(R.dimen.b9) - fragment.iconOffset + y);
        }
        return y > hidden && y < 0;
    }
}
