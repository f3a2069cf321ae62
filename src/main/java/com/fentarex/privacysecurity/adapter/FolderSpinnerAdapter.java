/*
 * Spinner adapter over a list of FolderInfo, where each entry reads as the name followed by the
 * count in parentheses. The closed spinner gets a newly built, styled TextView on every getView
 * call. Drop-down rows are inflated from a layout and recycled through createItemView.
 */
package com.fentarex.privacysecurity.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.imagetasks.FolderInfo;

import java.util.List;

/**
 * Spinner载体使用的文件夹列表适配器
 */
public final class FolderSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private List<FolderInfo> folders;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 0 means the inflated row itself is the TextView; any other value is looked up as a child id.
     * Nothing in this class changes it from 0.
     */
    private int textResourceId = 0;

    public FolderSpinnerAdapter(Context context, List<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);

    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        final View view;
        TextView textView;

        // Reuses convertView when one is given. Otherwise it inflates against parent without
        // attaching, so the row's layout params fit the parent.
        if (convertView == null) {
            view = inflater.inflate(
                    R.layout.cy, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (textResourceId == 0) {
                textView = (TextView) view;
            } else {
                textView = (TextView) view.findViewById(textResourceId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        // For example, a folder named Camera whose getCount is 12 shows "Camera (12)".
        textView.setText(folders.get(position).getName() + " (" + folders.get(position).getCount() + ")");

        return view;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0.
        return folders != null && folders.size() > 0 ? folders.size() : 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycling: convertView is ignored and a new TextView is built with the a4 minimum
        // height, 18sp white text and the h3 background.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setMinHeight((int) context.getResources().getDimension(R.dimen.a4));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setBackgroundResource(R.drawable.h3);
        textView.setTextColor(0xffffffff);
        textView.setText(folders.get(position).getName() + " (" + folders.get(position).getCount() + ")");
        return textView;
    }

}
