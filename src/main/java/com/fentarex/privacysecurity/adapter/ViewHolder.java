/*
 * Caches the child views of one app-list row, so AppListAdapter looks them up once per inflated
 * row instead of on every rebind.
 */
package com.fentarex.privacysecurity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentarex.privacysecurity.cmview.MyLockButton;

final class ViewHolder {
    ImageView icon;
    TextView title;
    TextView summary;
    RelativeLayout container;
    MyLockButton lockButton;
    View divider;
}
