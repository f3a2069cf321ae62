/*
 * Runs doInBackground on a new thread, then onComplete on the thread whose looper was current when
 * the object was created.
 */
package com.fentarex.privacysecurity.util;

import android.os.Handler;
import android.os.Message;

public abstract class BackgroundTask {

    /**
     * Uses the no-argument Handler constructor, so the object must be built on a thread with a
     * looper, such as the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            onComplete();
        }
    };

    public abstract void onComplete();

    public abstract void doInBackground();

    public final void execute() {
        new Thread() {
            @Override
            public final void run() {
                doInBackground();
                // If doInBackground throws, this message is never sent and onComplete does not
                // run.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }
}
