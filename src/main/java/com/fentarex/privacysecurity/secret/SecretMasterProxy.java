/*
 * Caller-side SecretMaster that turns each method into a Binder transaction: it writes the
 * interface token and arguments into a pooled Parcel, calls transact on the remote binder, and
 * rethrows any exception the remote side recorded. Codes 1 encrypt, 2 decrypt and 3 cancel must
 * agree with SecretMasterStub.onTransact.
 */
package com.fentarex.privacysecurity.secret;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SecretMasterProxy implements SecretMaster {

    private IBinder remote;

    SecretMasterProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final void cancel() throws RemoteException {

        // Both parcels come from the pool and are recycled in finally, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
            // Flags 0 make a blocking two-way call that returns after the remote onTransact has
            // filled the reply.
            this.remote.transact(3, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; after writeNoException
            // it returns quietly.
            reply.readException();

        } finally {

            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void encrypt(SecretInfo[] secretInfos, SecretMasterCallback secretMasterCallback) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
            // The array is written before the callback binder, the order the stub reads them back
            // in.
            data.writeTypedArray(secretInfos, 0);

            IBinder binder;
            // A null callback is sent as a null binder, which the stub's asInterface turns back
            // into null.
            if (secretMasterCallback != null) {
                binder = secretMasterCallback.asBinder();
            } else {
                binder = null;
            }

            data.writeStrongBinder(binder);
            this.remote.transact(1, data, reply, 0);
            reply.readException();

        } finally {

            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        // Returns the remote binder, not this proxy.
        return this.remote;
    }

    @Override
    public final void decrypt(SecretInfo[] secretInfos, SecretMasterCallback secretMasterCallback) throws RemoteException {

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {

            data.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
            data.writeTypedArray(secretInfos, 0);

            IBinder binder;
            if (secretMasterCallback != null) {
                binder = secretMasterCallback.asBinder();
            } else {
                binder = null;
            }

            data.writeStrongBinder(binder);
            this.remote.transact(2, data, reply, 0);
            reply.readException();

        } finally {

            reply.recycle();
            data.recycle();
        }
    }
}
