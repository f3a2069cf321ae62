/*
 * Binder callback interface with two notifications, each carrying a package name.
 */
package com.fentarex.privacysecurity.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface IConnectCallback extends IInterface {
    public void onAppLocked(String packageName) throws RemoteException;
    
    public void onAppUnlocked(String packageName) throws RemoteException;
}
