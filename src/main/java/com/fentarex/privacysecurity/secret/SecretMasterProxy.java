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

        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();

        try {

            parcel1.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
            this.remote.transact(3, parcel1, parcel2, 0);
            parcel2.readException();

        } finally {

            parcel2.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final void encrypt(SecretInfo[] secretInfos, SecretMasterCallback secretMasterCallback) throws RemoteException {

        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();

        try {

            parcel1.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
            parcel1.writeTypedArray(secretInfos, 0);

            IBinder binder;
            if (secretMasterCallback != null) {
                binder = secretMasterCallback.asBinder();
            } else {
                binder = null;
            }

            parcel1.writeStrongBinder(binder);
            this.remote.transact(1, parcel1, parcel2, 0);
            parcel2.readException();

        } finally {

            parcel2.recycle();
            parcel1.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void decrypt(SecretInfo[] secretInfos, SecretMasterCallback secretMasterCallback) throws RemoteException {

        Parcel parcel1 = Parcel.obtain();
        Parcel parcel2 = Parcel.obtain();

        try {

            parcel1.writeInterfaceToken("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
            parcel1.writeTypedArray(secretInfos, 0);

            IBinder binder;
            if (secretMasterCallback != null) {
                binder = secretMasterCallback.asBinder();
            } else {
                binder = null;
            }

            parcel1.writeStrongBinder(binder);
            this.remote.transact(2, parcel1, parcel2, 0);
            parcel2.readException();

        } finally {

            parcel2.recycle();
            parcel1.recycle();
        }
    }
}
