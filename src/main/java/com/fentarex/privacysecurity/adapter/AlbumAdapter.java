/*
 * Grid adapter over a list of ImageInfo that always skips the first element, so adapter position p
 * maps to list index p + 1 everywhere. Thumbnails are drawn by the supplied ImageLoadController at
 * a square size, and selected entries show a check mark.
 */
package com.fentarex.privacysecurity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentarex.imageLoader.ImageLoadController;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于相册预览的适配器，跳过列表的第一项
 */
public final class AlbumAdapter extends BaseAdapter {
    private List<String> loadedPaths;
    private List<ImageInfo> albums;
    private Context context;
    private ImageLoadController imageLoader;
    private int thumbWidth;
    private int thumbHeight;

    public AlbumAdapter(Context context, List<ImageInfo> albums, ImageLoadController imageLoader) {
        loadedPaths = new ArrayList<String>();
        this.albums = albums;
        this.context = context;
        this.imageLoader = imageLoader;
        // The square thumbnail edge is the ax dimension times 1.5, truncated to int.
        thumbWidth = (int) (context.getResources().getDimension(R.dimen.ax) * 1.5);
        thumbHeight = thumbWidth;
    }

    @Override
    public int getCount() {
        // One fewer than the list size. A null list, or one holding only the skipped element,
        // gives 0; 5 images give 4 cells.
        return albums != null && albums.size() - 1 > 0 ? albums.size() - 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the underlying list index, so cell 0 has id 1.
        return position + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumHolder holder;
        if (convertView == null) {
            LayoutInflater l = (LayoutInflater) parent.getContext().getSystemService(parent
                    .getContext().LAYOUT_INFLATER_SERVICE);
            convertView = l.inflate(R.layout.be, null);
            holder = new AlbumHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id
                    .fr);
            holder.checkedMark = (RelativeLayout) convertView.findViewById(R.id.fs);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }
        // Shifted by one, so cell 0 shows albums.get(1).
        imageLoader.displayImage(albums.get(position + 1).getPath(), holder.thumbnail, thumbHeight, thumbWidth);
        // Visibility is set both ways because a recycled cell may still show the previous item's
        // mark.
        if (albums.get(position + 1).isSelected()) {
            holder.checkedMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkedMark.setVisibility(View.GONE);
        }
        return convertView;
    }


}
