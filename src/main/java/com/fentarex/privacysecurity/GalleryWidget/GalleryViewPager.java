/*
 * Pager of the picture viewer. While the page on screen is zoomed in, drags go to that page for
 * panning instead of turning the page; at the fitted size it pages as usual. A pinch (two or more
 * fingers) always goes to the page, so that it zooms.
 */
package com.fentarex.privacysecurity.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fentarex.privacysecurity.zoom.ZoomImageView;

public class GalleryViewPager extends ViewPager {

    /**
     * The page on screen, set by EncryptPagerAdapter.setPrimaryItem.
     */
    ZoomImageView current;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 || current != null && current.isZoomed()) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
