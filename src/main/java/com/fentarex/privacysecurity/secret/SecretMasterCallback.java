/*
 * Binder callback passed to SecretMaster to receive per-file progress and results, a final finish
 * signal, and error codes.
 */
package com.fentarex.privacysecurity.secret;

import android.os.IInterface;
import android.os.RemoteException;

public interface SecretMasterCallback extends IInterface  {
    void onFinished() throws RemoteException;

    void onError(int errCode) throws RemoteException;

    void onFileUpdate(int action, int state, int progress, SecretInfo secretInfo) throws RemoteException;

    void onFileDone(int action, int state, SecretInfo secretInfo) throws RemoteException;
}
