package com.fentarex.privacysecurity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fentarex.privacysecurity.secret.server.SecretMasterImpl;

/**
 * Bound service of the photo vault: every bind gets the one SecretMasterImpl made in onCreate.
 */
public class SecretMasterService extends Service {

    private SecretMasterImpl master;

    @Override
    public void onCreate() {
        super.onCreate();
        master = new SecretMasterImpl(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return master;
    }

    @Override
    public void onDestroy() {
        master.cancel();
        super.onDestroy();
    }
}
