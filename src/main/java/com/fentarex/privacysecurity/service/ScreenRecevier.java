/*
 * Registered at run time by PrivacyService (screen on and off cannot be declared in the manifest):
 * tells the monitor when the screen goes off and comes back on.
 */
package com.fentarex.privacysecurity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fentarex.privacysecurity.monitor.MonitorImpl;

class ScreenRecevier extends BroadcastReceiver {

    void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);
    }

    void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            MonitorImpl.getIns().onScreenClose();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            MonitorImpl.getIns().onScreenOpen();
        }
    }
}
