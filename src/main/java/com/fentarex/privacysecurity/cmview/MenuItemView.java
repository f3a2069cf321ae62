/*
 * A row of the main screen's drawer: a label that answers taps.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MenuItemView extends TextView {
    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the row take taps and focus like the drawer's other rows. */
    public void init() {
        setClickable(true);
        setFocusable(true);
    }
}
