/*
 * Receiving side of SecretMasterCallback over Binder: subclasses implement the four callbacks, and
 * onTransact unpacks each transaction code into the matching call. asInterface gives a holder of
 * an IBinder the callback object itself when it is local, or a SecretMasterCallbackProxy
 * otherwise. Codes and argument order here must match what the sending side writes.
 */
package com.fentarex.privacysecurity.secret;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SecretMasterCallbackStub extends Binder implements SecretMasterCallback {

    public SecretMasterCallbackStub() {
        // Registers this object under the descriptor, so queryLocalInterface with the same string
        // returns it within the process.
        this.attachInterface(this, "com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
    }

    /**
     * A null binder gives null; a local binder is returned as itself, skipping parcel marshalling;
     * any other binder is wrapped in a proxy.
     */
    public static SecretMasterCallback asInterface(IBinder iBinder) {

        SecretMasterCallback ret;

        if (iBinder == null) {
            ret = null;
        } else {
            IInterface iInterface = iBinder.queryLocalInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");

            if (iInterface != null && iInterface instanceof SecretMasterCallback) {
                ret = (SecretMasterCallback) iInterface;
            } else {
                ret = new SecretMasterCallbackProxy(iBinder);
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

        // Starts true and changes only when an unknown code is handed to super.onTransact.
        boolean ret = true;

        SecretInfo secretInfo = null;

        switch (code) {
            case 1:
                // Throws SecurityException unless the sender wrote this same descriptor as the
                // interface token.
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");

                // Layout for code 1: action, state, a presence flag, then the SecretInfo if the
                // flag is set.
                int action = data.readInt();
                int state = data.readInt();

                // A zero flag means no SecretInfo follows and null is delivered; any other value
                // means one is parsed from the rest of the parcel.
                if (data.readInt() != 0) {
                    secretInfo = SecretInfo.CREATOR.createFromParcel(data);
                }

                this.onFileDone(action, state, secretInfo);
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");

                // Code 2 has the same layout as code 1 with progress inserted between state and
                // the flag.
                action = data.readInt();
                state = data.readInt();
                int progress = data.readInt();

                if (data.readInt() != 0) {
                    secretInfo = SecretInfo.CREATOR.createFromParcel(data);
                }

                this.onFileUpdate(action, state, progress, secretInfo);
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
                this.onFinished();
                reply.writeNoException();
                break;
            case 4:
                data.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
                // Code 4 carries only the error code.
                this.onError(data.readInt());
                reply.writeNoException();
                break;
            // Answers a descriptor query with the interface name, without checking an interface
            // token.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
                break;
            default:
                ret = super.onTransact(code, data, reply, flags);
        }

        return ret;
    }
}
