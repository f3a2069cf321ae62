/*
 * The single row that stands for a group's children while they animate. It draws the real child
 * views stacked, with the list's divider between them, without becoming their parent (the list
 * shows the same views as rows once the animation ends).
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

final class ChildContainerView extends View {
    private final List<View> views = new ArrayList<View>();
    private Drawable divider;
    private int dividerHeight;

    public ChildContainerView(Context context) {
        super(context);
    }

    public void setDivider(Drawable divider, int dividerWidth, int dividerHeight) {
        if (divider != null) {
            this.divider = divider;
            this.dividerHeight = dividerHeight;
            divider.setBounds(0, 0, dividerWidth, dividerHeight);
        }
    }

    /** The view must already be measured. */
    public void addChildView(View childView) {
        childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
        views.add(childView);
    }

    public void clear() {
        views.clear();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        final int len = views.size();
        for (int i = 0; i < len; i++) {
            View v = views.get(i);
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), v.getMeasuredHeight());
            v.draw(canvas);
            canvas.restore();
            if (divider != null) {
                divider.draw(canvas);
                canvas.translate(0, dividerHeight);
            }
            canvas.translate(0, v.getMeasuredHeight());
        }
        canvas.restore();
    }
}
