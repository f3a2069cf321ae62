/*
 * Stand-in for the maker's vault image loader library (com.fentarex.imageLoader), which can't be
 * had: the process-wide memory cache of decoded vault images that the Application holds.
 */
package com.fentarex.imageLoader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache extends LruCache<String, Bitmap> {

    public ImageCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 8));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
