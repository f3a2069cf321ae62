/*
 * Service-side SecretMaster base over Binder: a subclass implements encrypt, decrypt and cancel,
 * and onTransact decodes incoming parcels into those calls. asInterface returns the local object
 * or a SecretMasterProxy, so callers use one interface in or out of process.
 */
package com.fentarex.privacysecurity.secret;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SecretMasterStub extends Binder implements SecretMaster {

    public SecretMasterStub() {
        this.attachInterface(this, "com.fentarex.privacysecurity.secret.ISecretMasterBinder");
    }

    public static SecretMaster asInterface(IBinder binder) {

        SecretMaster ret;

        if (binder == null) {
            ret = null;
        } else {
            IInterface iInterface = binder.queryLocalInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");

            if (iInterface != null && iInterface instanceof SecretMaster) {
                ret = (SecretMaster) iInterface;
            } else {
                ret = new SecretMasterProxy(binder);
            }
        }

        return ret;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

        // Every known code sets this true; unknown codes take whatever super.onTransact returns.
        boolean ret = false;

        switch (code) {
            case 1:
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                // Reads arguments in the proxy's write order: the SecretInfo array, then the
                // callback binder, which asInterface turns into a local callback or a
                // SecretMasterCallbackProxy.
                this.encrypt(data.createTypedArray(SecretInfo.CREATOR), SecretMasterCallbackStub.asInterface(data.readStrongBinder()));
                // Written after encrypt returns, so the proxy's readException finds a reply with
                // no exception.
                reply.writeNoException();
                ret =  true;
                break;
            case 2:
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                this.decrypt(data.createTypedArray(SecretInfo.CREATOR), SecretMasterCallbackStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                ret =  true;
                break;
            case 3:
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                this.cancel();
                reply.writeNoException();
                ret =  true;
                break;
            // Answers a descriptor query with the interface name, without checking an interface
            // token.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                ret = true;
                break;
            default:
                ret = super.onTransact(code, data, reply, flags);
        }

        return ret;
    }
}
