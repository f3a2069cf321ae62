/*
 * Listens for the remind broadcast and, when it arrives, starts a sync through the
 * AccountSyncManager singleton; any other action is ignored.
 */
package com.fentarex.privacysecurity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentarex.privacysecurity.util.AccountSyncManager;

public class CommandReceiver extends BroadcastReceiver {
    public static final String TAG = CommandReceiver.class.getSimpleName();
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if ("com.fentarex.privacysecurity.notifier.remind".equals(action)) {
            // Passing the application context keeps the long-lived singleton from holding the
            // receiver's short-lived context.
            AccountSyncManager.getInstance(context.getApplicationContext()).sync();
        }
    }
}
