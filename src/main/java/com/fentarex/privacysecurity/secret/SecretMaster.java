/*
 * Binder interface for batch encrypting or decrypting SecretInfo arrays, reporting through a
 * SecretMasterCallback, with a cancel call.
 */
package com.fentarex.privacysecurity.secret;

import android.os.IInterface;
import android.os.RemoteException;

public interface SecretMaster extends IInterface {
    void cancel() throws RemoteException;

    void encrypt(SecretInfo[] secretInfos, SecretMasterCallback callback) throws RemoteException;

    void decrypt(SecretInfo[] secretInfos, SecretMasterCallback callback) throws RemoteException;
}
