/*
 * Grid adapter for the images of one FolderInfo. getCount refreshes the image list from the folder
 * on every call. getView binds each cell's thumbnail through CacheManager and shows a check mark
 * on selected images.
 */
package com.fentarex.privacysecurity.adapter;

import app.CacheManager;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.imagetasks.FolderInfo;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于GV载体的图片的适配器
 */
public final class PhotoAdapter extends BaseAdapter {

    private Context context;
    private FolderInfo dataSource;
    private List<String> pathList;
    private int thumbWidth;
    private int thumbHeight;
    private List<ImageInfo> files;

    public PhotoAdapter(Context context, FolderInfo folder) {
        pathList = new ArrayList<String>();
        this.dataSource = folder;
        this.context = context.getApplicationContext();
        // The thumbnail edge is the ax dimension in pixels times 1.5, truncated to int; height
        // copies it, so thumbnails are square.
        thumbWidth = (int)(context.getResources().getDimension(R.dimen.ax) * 1.5);
        thumbHeight = thumbWidth;
    }

    @Override
    public int getCount() {
        if (this.dataSource != null) {
            // files is reassigned here, so getItem and getView use the list as of the last
            // getCount. A null folder, null list or empty list all give 0.
            files = this.dataSource.getImages();
            return files != null && files.size() > 0 ? files.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoHolder holder;
        if (convertView == null) {
            LayoutInflater l = (LayoutInflater) parent.getContext().getSystemService(parent
                    .getContext().LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.be, null);
            holder = new PhotoHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id
                    .fr);
            holder.checkedMark = (RelativeLayout) convertView.findViewById(R.id.fs);
            convertView.setTag(holder);
        } else {
            holder = (PhotoHolder) convertView.getTag();
        }
        final ImageView view = holder.thumbnail;
        // The image's label supplies the file path used for the thumbnail.
        String path = files.get(position).getLabel();
        File file = new File(path);
        // Only existing files are loaded: resized to the thumbnail size, cropped to fit, with the
        // ah drawable as a placeholder.
        if (file.exists()) {
            CacheManager.getInstance(context).load(Uri.fromFile(file)).resize(thumbHeight, thumbWidth).cropToSize().placeholder(ContextCompat.getDrawable(context, R.drawable.ah)).into(view);

        }
        // Visibility is set both ways because a recycled cell may still carry the previous item's
        // mark. GONE also removes the mark from layout.
        if (files.get(position).isSelected()) {
            holder.checkedMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkedMark.setVisibility(View.GONE);
        }
        return convertView;
    }


}
