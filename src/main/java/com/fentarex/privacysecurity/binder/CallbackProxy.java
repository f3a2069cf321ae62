/*
 * Client-side IConnectCallback that marshals each call over a remote binder. It writes the
 * interface token and package name, transacts synchronously with flags 0, and rethrows any
 * exception the other side wrote into the reply.
 */
package com.fentarex.privacysecurity.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class CallbackProxy implements IConnectCallback {
    private IBinder remote;

    CallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the wrapped binder, so the proxy can be passed across processes again.
        return remote;
    }

    @Override
    public void onAppLocked(String packageName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            // The token must equal CallbackStub's descriptor, or that side's enforceInterface
            // check rejects the call.
            _data.writeInterfaceToken("com.fentarex.privacysecurity.binder.IConnectCallback");
            _data.writeString(packageName);
            remote.transact(CallbackStub.TRANSACTION_onAppLocked, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels are returned to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public void onAppUnlocked(String packageName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.fentarex.privacysecurity.binder.IConnectCallback");
            _data.writeString(packageName);
            remote.transact(CallbackStub.TRANSACTION_onAppUnlocked, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
