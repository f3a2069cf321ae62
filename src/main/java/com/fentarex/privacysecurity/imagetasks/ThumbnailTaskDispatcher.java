/*
 * Singleton that moves batches of images to a worker thread, processes each ImageInfo there
 * against a SecretDatabase store, and reports back to listeners on the main thread. submit posts
 * message 1 to workerHandler, which DispatchThread creates on its own looper. For each item the
 * worker sends message 2 to mainHandler, then message 3 after the batch. Listener callbacks
 * therefore run on the main looper, each item in batch order and then the completion call.
 */
package com.fentarex.privacysecurity.imagetasks;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fentarex.privacysecurity.secret.server.db.SecretDatabase;
import com.fentarex.privacysecurity.secret.server.db.SecretStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThumbnailTaskDispatcher {
    /**
     * Assigned from the worker thread once its looper is prepared. It is null until then, which
     * submit waits out.
     */
    volatile Handler         workerHandler;
    SecretStore            uploader;
    Handler         mainHandler;
    private static ThumbnailTaskDispatcher instance;
    /**
     * Registered listeners; additions and dispatch both lock on this instance.
     */
    List<TaskResultListener> listeners = new ArrayList<TaskResultListener>();

    private ThumbnailTaskDispatcher(Context context) {
        this.uploader = new SecretDatabase(context);

        DispatchThread thread = new DispatchThread(this);
        thread.start();

        // Bound to the context's main looper, so callbacks run on the UI thread no matter which
        // thread called getInstance.
        this.mainHandler = new Handler(context.getMainLooper()) {
            public final void handleMessage(Message message) {
                switch (message.what) {
                    case 2:
                        ImageInfo image = (ImageInfo)message.obj;

                        synchronized (ThumbnailTaskDispatcher.this) {
                            Iterator<TaskResultListener> it = listeners.iterator();
                            while (it.hasNext()) {
                                TaskResultListener listener = it.next();
                                listener.onItemDone(image);
                            }
                            break;
                        }
                    case 3:
                        synchronized (ThumbnailTaskDispatcher.this) {
                            Iterator<TaskResultListener> it = listeners.iterator();
                            while (it.hasNext()) {
                                TaskResultListener listener = it.next();
                                listener.onAllDone();
                            }
                        }
                }
            }
        };
    }

    /**
     * Created once per process with the first context passed; later contexts are ignored.
     */
    public final static synchronized ThumbnailTaskDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailTaskDispatcher(context);
        }
        return instance;
    }

    public final void submit(List<ImageInfo> images) {
        // An empty batch sends nothing, so listeners get no onAllDone for it.
        if (images.size() > 0) {
            // wait until the worker thread has created its handler
            while (workerHandler == null) {
                try {
                    // Polls in 1 ms steps; an interruption is swallowed and the wait goes on.
                    Thread.sleep(1L);
                } catch (InterruptedException ie) {}
            }

            Message message = workerHandler.obtainMessage();
            // The list is passed by reference, so the caller must not change it while the worker
            // iterates over it.
            message.obj = images;
            message.what = 1;
            workerHandler.sendMessage(message);
        }
    }

    public final void addListener(TaskResultListener listener) {
        // Duplicates are ignored; the contains check runs outside the lock.
        if (!listeners.contains(listener)) {
            synchronized (this) {
                listeners.add(listener);
            }
        }
    }

}
