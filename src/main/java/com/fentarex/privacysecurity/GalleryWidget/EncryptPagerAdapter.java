/*
 * Pages of the picture viewer: one ZoomImageView per vault picture, drawn from its encrypted file
 * by the ImageLoadController at screen size. A tap on a page goes to the click listener.
 */
package com.fentarex.privacysecurity.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.fentarex.imageLoader.ImageLoadController;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.zoom.ZoomImageView;

import java.util.List;

public class EncryptPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Held as passed, not copied, so getCount and instantiateItem read the caller's list live.
     */
    private final List<ImageInfo> pictures;
    private final ImageLoadController imageLoader;
    private final View.OnClickListener clickListener;

    public EncryptPagerAdapter(Context context, List<ImageInfo> pictures, ImageLoadController imageLoader, View.OnClickListener clickListener) {
        this.context = context;
        this.pictures = pictures;
        this.imageLoader = imageLoader;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the ZoomImageView returned by instantiateItem, so identity is enough to
        // match a view to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView page = new ZoomImageView(context);
        page.setOnClickListener(clickListener);
        // The page joins the container before its image is requested, filling the pager at
        // MATCH_PARENT.
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen's pixel size is the target size, for example 1080 by 1920 on such a display,
        // whatever the page's own size.
        imageLoader.displayImage(pictures.get(position).getPath(), page, metrics.widthPixels, metrics.heightPixels);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed page is not kept, so a later visit builds and loads it again.
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page now on screen so GalleryViewPager can ask it whether it is zoomed; the
        // container must be a GalleryViewPager or the cast throws.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).current = (ZoomImageView) object;
    }
}
