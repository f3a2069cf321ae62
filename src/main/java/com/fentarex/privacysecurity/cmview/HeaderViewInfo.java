/*
 * One header row of HeaderGridView: the header, the frame that holds it, and its data.
 */
package com.fentarex.privacysecurity.cmview;

import android.view.View;
import android.view.ViewGroup;

final class HeaderViewInfo {
    View view;
    ViewGroup viewContainer;
    Object data;
    boolean isSelectable;

    HeaderViewInfo() {
    }
}
