/*
 * Receiving side of IConnectCallback: onTransact maps the two transaction codes to onAppLocked and
 * onAppUnlocked. Each call has its interface token checked, one string argument read, and an
 * exception-free reply written.
 */
package com.fentarex.privacysecurity.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements IConnectCallback {
    private static final String DESCRIPTOR = "com.fentarex.privacysecurity.binder.IConnectCallback";
    
    /**
     * These codes must match the ones CallbackProxy sends: the first user code for locked and the
     * next one for unlocked.
     */
    static final int TRANSACTION_onAppLocked = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_onAppUnlocked = IBinder.FIRST_CALL_TRANSACTION + 1;

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            
            case TRANSACTION_onAppLocked: {
                data.enforceInterface(DESCRIPTOR);
                // A null string written by the caller is read back as null.
                String packageName = data.readString();
                this.onAppLocked(packageName);
                reply.writeNoException();
                return true;
            }
            
            case TRANSACTION_onAppUnlocked: {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                this.onAppUnlocked(packageName);
                reply.writeNoException();
                return true;
            }
        }
        
        return super.onTransact(code, data, reply, flags);
    }
}
