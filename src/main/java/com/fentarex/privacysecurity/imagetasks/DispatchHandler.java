/*
 * Runs on the worker thread. For message 1 it passes every ImageInfo in the batch to
 * uploadAndDelete with the owner's store. It posts each handled item to the main handler as
 * message 2, then sends message 3 once the batch ends.
 */
package com.fentarex.privacysecurity.imagetasks;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

final class DispatchHandler extends Handler {

    final ThumbnailTaskDispatcher owner;

     DispatchHandler(ThumbnailTaskDispatcher owner) {
        this.owner = owner;
    }


    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Iterator<ImageInfo> it = ((List<ImageInfo>)message.obj).iterator();

                while (it.hasNext()) {
                    ImageInfo image = it.next();
                    // The result is ignored, so an item is reported as done whether or not its
                    // deletion succeeded.
                    image.uploadAndDelete(owner.uploader);
                    Message doneMessage = owner.mainHandler.obtainMessage();
                    doneMessage.what = 2;
                    doneMessage.obj = image;
                    owner.mainHandler.sendMessage(doneMessage);
                }
                owner.mainHandler.sendEmptyMessage(3);
            default:
                return;
        }
    }
}
