/*
 * Reacts to package install and removal broadcasts by handing the package name to the shared
 * Broadcaster to show or hide it. On removal it also clears the stored theme package when the
 * removed package was the selected theme.
 */
package com.fentarex.privacysecurity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentarex.privacysecurity.event.Broadcaster;
import com.fentarex.privacysecurity.event.DefaultBroadcaster;
import com.fentarex.privacysecurity.util.AppSettings;

public class InstallRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Broadcaster broadcaster = DefaultBroadcaster.getInstance();
        // For a package: URI the scheme-specific part is the bare package name; an intent without
        // data would throw here.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            broadcaster.notifyShow(packageName);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            broadcaster.notifyHide(packageName);
            try {
                // The catch keeps a settings failure, such as a null theme package, from breaking
                // the receiver after the hide notice has already gone out.
                if (AppSettings.getInstance(context).getThemePackage().equals(packageName)) {
                    AppSettings.getInstance(context).setThemePackage("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
