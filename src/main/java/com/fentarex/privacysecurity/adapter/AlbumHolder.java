/*
 * Caches the thumbnail and selection-mark views of one album grid cell.
 */
package com.fentarex.privacysecurity.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class AlbumHolder {
    ImageView thumbnail;
    RelativeLayout checkedMark;
}
