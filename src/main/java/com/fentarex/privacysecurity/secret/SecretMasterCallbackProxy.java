/*
 * Client-side Binder proxy for SecretMasterCallback. Each callback writes the interface token and
 * its arguments into a parcel and sends it to the remote object under its own transaction code,
 * from 1 for onFileDone to 4 for onError. The receiving side must expect the same token, codes and
 * argument order.
 */
package com.fentarex.privacysecurity.secret;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SecretMasterCallbackProxy implements SecretMasterCallback {

    private IBinder remote;

    SecretMasterCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Flag 0 makes the call wait for the reply, and readException rethrows an exception the remote
     * side reported. Both parcels are recycled here, so data must not be used afterwards.
     */
    private void call(int code, Parcel data) throws RemoteException {

        Parcel reply = Parcel.obtain();

        try {

            this.remote.transact(code, data, reply, 0);
            reply.readException();

        } finally {

            reply.recycle();
            data.recycle();
        }
    }

    private static Parcel obtain() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
        return parcel;
    }

    /**
     * A leading 1 or 0 tells the receiver whether a SecretInfo follows, so a null info can be
     * sent.
     */
    private static void writeInfo(Parcel parcel, SecretInfo secretInfo) {
        if (secretInfo != null) {
            parcel.writeInt(1);
            secretInfo.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    @Override
    public final void onFileDone(int action, int state, SecretInfo secretInfo) throws RemoteException {
        Parcel parcel = obtain();
        parcel.writeInt(action);
        parcel.writeInt(state);
        writeInfo(parcel, secretInfo);
        call(1, parcel);
    }

    @Override
    public final void onFileUpdate(int action, int state, int progress, SecretInfo secretInfo) throws RemoteException {
        Parcel parcel = obtain();
        parcel.writeInt(action);
        parcel.writeInt(state);
        parcel.writeInt(progress);
        writeInfo(parcel, secretInfo);
        call(2, parcel);
    }

    @Override
    public final void onFinished() throws RemoteException {
        call(3, obtain());
    }

    @Override
    public final void onError(int errCode) throws RemoteException {
        Parcel parcel = obtain();
        parcel.writeInt(errCode);
        call(4, parcel);
    }
}
