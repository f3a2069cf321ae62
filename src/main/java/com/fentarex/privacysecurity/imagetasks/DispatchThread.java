/*
 * Worker thread that prepares its own looper, publishes a DispatchHandler bound to that looper
 * into the owner's workerHandler, then loops until the looper quits.
 */
package com.fentarex.privacysecurity.imagetasks;

import android.os.Looper;

final class DispatchThread extends Thread {

    final ThumbnailTaskDispatcher owner;

    private Looper looper;

     DispatchThread(ThumbnailTaskDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Looper.prepare();
        owner.workerHandler = new DispatchHandler(owner);
        Looper.loop();
        // Reached only after Looper.loop() returns, which happens when the looper quits.
        looper = Looper.myLooper();
    }
}
