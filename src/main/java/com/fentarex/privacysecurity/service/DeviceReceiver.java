/*
 * Device-admin receiver that passes every broadcast straight to DeviceAdminReceiver, which
 * dispatches the standard admin callbacks.
 */
package com.fentarex.privacysecurity.service;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceReceiver extends DeviceAdminReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}
