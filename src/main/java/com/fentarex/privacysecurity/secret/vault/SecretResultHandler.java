/*
 * Turns the messages SecretServiceClient posts into calls on four abstract callbacks, running them
 * on this handler's own thread. what 1 calls onItemUpdated with arg1, and what 2 calls
 * onItemProcessed with arg2; the client sends 1 from onFileDone and 2 from an error-free
 * onFileUpdate. what 3 calls onFinished, and any other what value is ignored.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.os.Handler;
import android.os.Message;

import com.fentarex.privacysecurity.secret.SecretInfo;

public abstract class SecretResultHandler extends Handler
{
    protected abstract void onError(final int code);
    
    protected abstract void onFinished();
    
    protected abstract void onItemProcessed(final int progress, final SecretInfo info);
    
    protected abstract void onItemUpdated(final int index, final SecretInfo info);
    
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                final int index = msg.arg1;
                this.onItemUpdated(index, (SecretInfo)msg.obj);
                break;
            }
            case 2: {
                this.onItemProcessed(msg.arg2, (SecretInfo)msg.obj);
                break;
            }
            case 3: {
                this.onFinished();
                break;
            }
            // what 4 carries the error code in arg1; the SecretInfo in obj is not passed on.
            case 4: {
                final int error = msg.arg1;
                this.onError(error);
                break;
            }
        }
    }
}
