/*
 * On boot and when the user unlocks the device, starts PrivacyService again if the monitor setting
 * is on and the service is not running.
 */
package com.fentarex.privacysecurity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fentarex.privacysecurity.util.AppSettings;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean opened = AppSettings.getInstance(context).isMonitorOpen();
        if (opened && !PrivacyService.isRunning) {
            Intent service = new Intent(context, PrivacyService.class);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(service);
                } else {
                    context.startService(service);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
