/*
 * Small helpers: finding the current process name, sharing the app through a text chooser, and
 * opening the system's usage access settings.
 */
package com.fentarex.privacysecurity.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.fentarex.privacysecurity.R;

public final class UsageAccessHelper {

    /**
     * Matches this process's pid against the list of running processes; returns null when no entry
     * matches.
     */
    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Sends plain text made of string resource ca followed by a share link on its own line, with
     * the subject "App Lock", through a chooser titled by resource cd.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "App Lock");
        String uri = "\nhttp://share.example/AppLock-shareInApp";
        String shareStr = context.getResources().getString(R.string.ca) + uri;
        intent.putExtra(Intent.EXTRA_TEXT, shareStr);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.cd)));
    }

    /**
     * Opens the system screen where the user grants usage access; the app cannot grant this to
     * itself, so the user must switch it on there.
     */
    public static void openUsageAccessSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
