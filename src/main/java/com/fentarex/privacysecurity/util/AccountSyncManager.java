/*
 * The lock reminder. start(freq) schedules the com.fentarex.privacysecurity.notifier.remind
 * broadcast to CommandReceiver freq times a day, sync() posts the reminder on channel_1 and stop()
 * cancels the schedule.
 */
package com.fentarex.privacysecurity.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.service.CommandReceiver;

/**
 * One instance is kept per application context, and getInstance rebuilds it when given a different
 * one. start() and stop() each rebuild an equal PendingIntent, so they act on the same alarm.
 */
public final class AccountSyncManager {

    public static final String ACTION_REMIND = "com.fentarex.privacysecurity.notifier.remind";
    private static AccountSyncManager instance;
    private final Context context;
    /**
     * Reminders per day; start() uses it to space the alarms.
     */
    private int retryCount = 1;

    private AccountSyncManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountSyncManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountSyncManager(context);
        }
        return instance;
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }

    private PendingIntent remindIntent() {
        Intent intent = new Intent(ACTION_REMIND).setClass(context, CommandReceiver.class);
        // Equal intents with request code 0 resolve to the same PendingIntent, so a new start()
        // replaces the earlier alarm and stop() can cancel it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void start(int freq) {
        setRetryCount(freq);
        // Guarded against zero or less: freq 4 gives 24 h / 4 = 6 h, and freq 0 falls back to once
        // a day.
        long interval = AlarmManager.INTERVAL_DAY / Math.max(1, retryCount);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake a sleeping device, and the first reminder comes one
        // interval from now; inexact repeating lets the system shift it.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, remindIntent());
    }

    public void stop() {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(remindIntent());
    }

    public void sync() {
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, "channel_1") : new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.e1));
        builder.setContentText(context.getString(R.string.h2_remind));
        builder.setSmallIcon(R.drawable.h4);
        // Auto-cancel removes it when tapped, and the fixed id 2 used below makes each new
        // reminder replace the last.
        builder.setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, builder.build());
        AppSettings.getInstance(context).setLockNotificationTime(System.currentTimeMillis());
    }
}
