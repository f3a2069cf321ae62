/*
 * For every message, performs a click on the weakly held ZoomImageView, then calls its
 * clickListener with the view if a listener is set; a view already collected gets nothing.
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
        // The view may have been collected after its screen closed while this message waited.
        final ZoomImageView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.performClick();
        if (null != view.clickListener) {
            view.clickListener.onClick(view);
        }
    }
}
