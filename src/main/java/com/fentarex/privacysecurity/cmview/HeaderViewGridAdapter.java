/*
 * Adapter of HeaderGridView: each header takes a whole row (the header in the first column, empty
 * cells of the same height in the others), followed by the wrapped adapter's items.
 */
package com.fentarex.privacysecurity.cmview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Positions below headers.size() * numColumns are header cells and the rest map to the wrapped
 * adapter shifted by that count. With 2 headers and 3 columns, positions 0 and 3 hold the headers,
 * 1, 2, 4 and 5 are fillers, and position 6 is wrapped item 0.
 */
final class HeaderViewGridAdapter implements WrapperListAdapter {
    /**
     * Notifies the grid of header and column changes; the wrapped adapter's own changes reach
     * observers directly through registerDataSetObserver.
     */
    private final DataSetObservable observable = new DataSetObservable();
    private final ListAdapter adapter;
    /**
     * The list passed in is kept as it is, so removeHeader also changes the caller's list.
     */
    private final ArrayList<HeaderViewInfo> headers;
    private int numColumns = 1;

    HeaderViewGridAdapter(ArrayList<HeaderViewInfo> headers, ListAdapter adapter) {
        this.adapter = adapter;
        this.headers = headers;
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 are ignored, which keeps the position / numColumns and position %
        // numColumns arithmetic valid; an unchanged count sends no notification.
        if (numColumns >= 1 && this.numColumns != numColumns) {
            this.numColumns = numColumns;
            notifyHeadersChanged();
        }
    }

    public void notifyHeadersChanged() {
        observable.notifyChanged();
    }

    /**
     * Matches by identity and removes only the first header that holds this exact view.
     */
    public boolean removeHeader(View v) {
        for (int i = 0; i < headers.size(); i++) {
            if (headers.get(i).view == v) {
                headers.remove(i);
                notifyHeadersChanged();
                return true;
            }
        }
        return false;
    }

    private int headerCells() {
        return headers.size() * numColumns;
    }

    @Override
    public int getCount() {
        return headerCells() + (adapter == null ? 0 : adapter.getCount());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < headerCells()) {
            // Only the first cell of a header row can be enabled, and only when that header is
            // selectable; filler cells are never enabled.
            return position % numColumns == 0 && headers.get(position / numColumns).isSelectable;
        }
        return adapter == null || adapter.isEnabled(position - headerCells());
    }

    @Override
    public Object getItem(int position) {
        if (position < headerCells()) {
            return position % numColumns == 0 ? headers.get(position / numColumns).data : null;
        }
        return adapter == null ? null : adapter.getItem(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        // Header and filler cells have no id and report -1.
        if (adapter != null && position >= headerCells()) {
            return adapter.getItemId(position - headerCells());
        }
        return -1;
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerCells()) {
            // The header's container is returned as it is and convertView is ignored for it.
            View header = headers.get(position / numColumns).viewContainer;
            if (position % numColumns == 0) {
                return header;
            }
            if (convertView == null) {
                convertView = new View(parent.getContext());
            }
            // an empty cell as high as the header of its row
            convertView.setVisibility(View.INVISIBLE);
            // The filler copies the header's current height, which is 0 before the header has been
            // laid out.
            convertView.setMinimumHeight(header.getHeight());
            return convertView;
        }
        return adapter.getView(position - headerCells(), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCells()) {
            // Header cells use ITEM_VIEW_TYPE_IGNORE so the grid does not recycle them, and
            // fillers get the extra last type so they are recycled only among themselves. A
            // wrapped adapter with 2 types gives 3 in all, and fillers use type 2.
            return position % numColumns == 0 ? android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE : getViewTypeCount() - 1;
        }
        return adapter == null ? 0 : adapter.getItemViewType(position - headerCells());
    }

    @Override
    public int getViewTypeCount() {
        return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
    }

    @Override
    public boolean isEmpty() {
        // True only when there are no headers and the wrapped adapter is missing or empty.
        return (adapter == null || adapter.isEmpty()) && headers.size() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Registering with both sources lets the grid refresh on either header changes or item
        // changes.
        observable.registerObserver(observer);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }
}
