/*
 * What PinnedHeaderListView asks of its adapter to find and draw the header of the top section.
 */
package com.fentarex.privacysecurity.cmview;

import android.view.View;
import android.view.ViewGroup;

public interface PinnedHeaderAdapter {
    boolean isSectionHeader(int position);

    int getSectionForPosition(int position);

    View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    int getSectionViewType();

    int getCount();
}
