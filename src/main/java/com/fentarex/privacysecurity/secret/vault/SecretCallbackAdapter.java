/*
 * A do-nothing implementation of the service callback stub, so callers override only the events
 * they need; onError is final here, so subclasses cannot react to it.
 */
package com.fentarex.privacysecurity.secret.vault;

import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretMasterCallbackStub;

public class SecretCallbackAdapter extends SecretMasterCallbackStub
{
    @Override
    public void onFileDone(final int index, final int progress, final SecretInfo info) {
    }
    
    @Override
    public void onFileUpdate(final int index, final int progress, final int errorCode, final SecretInfo info) {
    }
    
    @Override
    public final void onError(final int code) {
    }
    
    @Override
    public void onFinished() {
    }
}
