/*
 * Concrete IConnect that relays show and hide events from DefaultBroadcaster to the most recently
 * registered callback as locked and unlocked notifications. The listener reads the callback field
 * each time an event arrives.
 */
package com.fentarex.privacysecurity.binder;

import android.content.Context;
import android.os.RemoteException;

import com.fentarex.privacysecurity.event.DefaultBroadcaster;
import com.fentarex.privacysecurity.event.EventData;
import com.fentarex.privacysecurity.event.EventListener;

public final class ConnectBinder extends ConnectStub {
    
    private Context context;
    IConnectCallback callback;
    private boolean listening;
    
    public ConnectBinder(Context context) {
        this.context = context;
    }
    @Override
    public void registerCallback(IConnectCallback _callback) {
        // A listener is added on the first call only, even if null was registered since; later
        // calls just swap the field.
        if (!listening) {
            listening = true;
            DefaultBroadcaster.getInstance().addListener(new EventListener() {
                @Override
                public void onShow(EventData event) {
                    // Read at event time, so events go to whichever callback was registered last.
                    if (callback != null) {
                        try {
                            // The event payload is sent as the package name, and a failed remote
                            // call is dropped.
                            callback.onAppLocked(event.getPayload());
                        } catch (RemoteException e) {
                        }
                    }
                }
                @Override
                public void onHide(EventData event) {
                    if (callback != null) {
                        try {
                            callback.onAppUnlocked(event.getPayload());
                        } catch (RemoteException e) {
                        }
                    }
                }
            });
        }
        callback = _callback;
    }
}
