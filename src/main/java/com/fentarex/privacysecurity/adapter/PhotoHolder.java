/*
 * Caches the thumbnail and selection-mark views of one photo grid cell.
 */
package com.fentarex.privacysecurity.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class PhotoHolder {
    ImageView thumbnail;
    RelativeLayout checkedMark;
}
