/*
 * For every message, performs a click on the weakly held ZoomImageView, then calls its
 * clickListener with the view if a listener is set.
 */
package com.fentarex.privacysecurity.zoom;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ClickHandler extends Handler {

    private final WeakReference<ZoomImageView> viewRef;

    ClickHandler(ZoomImageView view) {
        viewRef = new WeakReference<ZoomImageView>(view);
    }

    @Override
    public final void handleMessage(final Message msg) {
        viewRef.get().performClick();
        if (null != viewRef.get().clickListener) {
            viewRef.get().clickListener.onClick(viewRef.get());
        }
    }
}
