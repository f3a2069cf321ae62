/*
 * Frame of a HeaderGridView header: as wide as the grid's content, so the header spans all
 * columns.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.widget.FrameLayout;

final class HeaderFrameLayout extends FrameLayout {
    private final HeaderGridView grid;

    HeaderFrameLayout(HeaderGridView grid, Context context) {
        super(context);
        this.grid = grid;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
    }
}
