/*
 * Adds header rows to a GridView. addHeaderView wraps each header in a HeaderFrameLayout and
 * records it, and it must run before setAdapter. setAdapter then wraps the adapter in a
 * HeaderViewGridAdapter whenever headers exist, and onMeasure passes the current column count to
 * that wrapper. Child clipping is turned off at construction, and setClipChildren ignores later
 * calls.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

    private ArrayList<HeaderViewInfo> headerViews = new ArrayList<HeaderViewInfo>();

    public HeaderGridView(Context context) {
        super(context);
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClipChildren(false);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setClipChildren(false);
    }

    /**
     * getNumColumns is used only from API 11, and older versions assume two columns.
     */
    private int getColumnCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return getNumColumns();

        return 2;
    }

    public final int getHeaderCount() {
        return headerViews.size();
    }

    public final void addHeaderView(View view) {

        ListAdapter adapter = getAdapter();

        // Throws once a plain adapter is set, because only the wrapper can show headers.
        if (adapter != null && !(adapter instanceof HeaderViewGridAdapter))
            throw new IllegalStateException("Cannot add header view to grid -- setAdapter has already been called.");

        HeaderViewInfo extra = new HeaderViewInfo();
        FrameLayout frame = new HeaderFrameLayout(this, getContext());
        frame.addView(view);
        extra.view = view;
        extra.viewContainer = frame;
        extra.data = null;
        extra.isSelectable = true;

        headerViews.add(extra);

        if (adapter != null)
            ((HeaderViewGridAdapter) adapter).notifyHeadersChanged();
    }

    /**
     * The result only reflects removal through the adapter. With no adapter, the header still
     * leaves the list, but the method returns false.
     */
    public final boolean removeHeaderView(View view) {
        if (headerViews.size() > 0) {
            boolean result = false;

            ListAdapter adapter = getAdapter();
            if (adapter != null && ((HeaderViewGridAdapter) adapter).removeHeader(view))
                result = true;

            int numHeaders = headerViews.size();

            for (int i = 0; i < numHeaders; i++)
                if (headerViews.get(i).view == view) {
                    headerViews.remove(i);
                    break;
                }

            return result;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof HeaderViewGridAdapter)
            ((HeaderViewGridAdapter) adapter).setNumColumns(getColumnCount());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, the adapter is set unwrapped, so a later addHeaderView will throw.
        if (headerViews.size() > 0) {
            HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(headerViews, adapter);

            int numColumns = getColumnCount();
            // The wrapper only receives a column count greater than one; onMeasure refreshes it
            // afterwards.
            if (numColumns > 1)
                wrapper.setNumColumns(numColumns);

            super.setAdapter(wrapper);
        } else
            super.setAdapter(adapter);
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
    }
}
