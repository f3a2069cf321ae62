/*
 * Estimates how far a list or grid has scrolled, in pixels.
 */
package com.fentarex.privacysecurity.util;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public final class ScrollHelper {
    public static int getScrollY(AbsListView view) {
        View first = view.getChildAt(0);
        if (first == null) {
            return 0;
        }
        int row = view.getFirstVisiblePosition();
        if (view instanceof GridView) {
            row /= Math.max(1, ((GridView) view).getNumColumns());
        }
        // Assumes all rows are the same height: at row 3, with 200 px rows and the first visible
        // child's top at -50, this gives 650.
        return row * first.getHeight() - first.getTop();
    }
}
