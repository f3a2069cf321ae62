/*
 * Main-looper handler that turns message 1, posted by the repository's loader threads, into a
 * notifyResults call on the looper thread. It ignores all other codes.
 */
package com.fentarex.privacysecurity.repository;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler {
    final AppRepositoryProvider owner;

    public ResultHandler(AppRepositoryProvider owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                owner.notifyResults();
                break;

            default:
                break;
        }
    }
}
