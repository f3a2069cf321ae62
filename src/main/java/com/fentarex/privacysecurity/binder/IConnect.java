/*
 * Binder interface for handing one IConnectCallback to the implementing side.
 */
package com.fentarex.privacysecurity.binder;

import android.os.IInterface;

public interface IConnect extends IInterface {
    public void registerCallback(IConnectCallback client);
}
