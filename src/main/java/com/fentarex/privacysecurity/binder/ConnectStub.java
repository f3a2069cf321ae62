/*
 * Server side of the IConnect binder protocol: subclasses implement registerCallback, and
 * onTransact unmarshals incoming calls into it. The constructor attaches this object under the
 * descriptor, so in-process callers get it back from queryLocalInterface. Interface queries are
 * answered with the descriptor. A register call has its token checked, the callback binder is read
 * and turned into an IConnectCallback, and an empty, exception-free reply is written.
 */
package com.fentarex.privacysecurity.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectStub extends Binder implements IConnect {
    private static final String DESCRIPTOR = "com.fentarex.privacysecurity.binder.IConnect";

    /**
     * Transaction code that the calling side must send for registerCallback; it is the first
     * user-defined code.
     */
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;

    /** Construct the stub at attach it to the interface. */
    public ConnectStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }

            case TRANSACTION_registerCallback: {
                // enforceInterface throws a SecurityException when the caller's interface token
                // differs from the descriptor.
                data.enforceInterface(DESCRIPTOR);
                IBinder binder = data.readStrongBinder();
                IConnectCallback callback;
                // A null binder is passed on as a null callback.
                if (binder == null) {
                    callback = null;
                } else {
                    // reuse the local object when in-process, otherwise wrap the remote binder
                    IInterface iin = binder.queryLocalInterface("com.fentarex.privacysecurity.binder.IConnectCallback");
                    callback = iin != null && iin instanceof IConnectCallback ? (IConnectCallback) iin : new CallbackProxy(binder);
                }
                this.registerCallback(callback);
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
