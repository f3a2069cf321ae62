/*
 * An ImageView subclass with no behavior of its own; its only constructor forwards all three
 * arguments to ImageView.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OnlinePicView extends ImageView {
    public OnlinePicView(Context context, AttributeSet attributeSet,
                         int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
