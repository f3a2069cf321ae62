package com.fentarex.privacysecurity.secret;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SecretMasterCallbackStub extends Binder implements SecretMasterCallback {

    public SecretMasterCallbackStub() {
        this.attachInterface(this, "com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
    }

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
    public boolean onTransact(int code, Parcel parcel1, Parcel parcel2, int flag) throws RemoteException {

        boolean ret = true;

        SecretInfo secretInfo = null;

        switch (code) {
            case 1:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");

                int action = parcel1.readInt();
                int state = parcel1.readInt();

                if (parcel1.readInt() != 0) {
                    secretInfo = SecretInfo.CREATOR.createFromParcel(parcel1);
                }

                this.onFileDone(action, state, secretInfo);
                parcel2.writeNoException();
                break;
            case 2:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");

                action = parcel1.readInt();
                state = parcel1.readInt();
                int progress = parcel1.readInt();

                if (parcel1.readInt() != 0) {
                    secretInfo = SecretInfo.CREATOR.createFromParcel(parcel1);
                }

                this.onFileUpdate(action, state, progress, secretInfo);
                parcel2.writeNoException();
                break;
            case 3:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
                this.onFinished();
                parcel2.writeNoException();
                break;
            case 4:
                parcel1.enforceInterface("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
                this.onError(parcel1.readInt());
                parcel2.writeNoException();
                break;
            case IBinder.INTERFACE_TRANSACTION:
                parcel2.writeString("com.fentarex.privacysecurity.secret.ISecretMasterCallbackBinder");
                break;
            default:
                ret = super.onTransact(code, parcel1, parcel2, flag);
        }

        return ret;
    }
}
