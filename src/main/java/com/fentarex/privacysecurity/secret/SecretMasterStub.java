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
    public boolean onTransact(int code, Parcel parcel1, Parcel parcel2, int flag) throws RemoteException {

        boolean ret = false;

        switch (code) {
            case 1:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                this.encrypt(parcel1.createTypedArray(SecretInfo.CREATOR), SecretMasterCallbackStub.asInterface(parcel1.readStrongBinder()));
                parcel2.writeNoException();
                ret =  true;
                break;
            case 2:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                this.decrypt(parcel1.createTypedArray(SecretInfo.CREATOR), SecretMasterCallbackStub.asInterface(parcel1.readStrongBinder()));
                parcel2.writeNoException();
                ret =  true;
                break;
            case 3:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                this.cancel();
                parcel2.writeNoException();
                ret =  true;
                break;
            case IBinder.INTERFACE_TRANSACTION:
                parcel2.writeString("com.fentarex.privacysecurity.secret.ISecretMasterBinder");
                ret = true;
                break;
            default:
                ret = super.onTransact(code, parcel1, parcel2, flag);
        }

        return ret;
    }
}
