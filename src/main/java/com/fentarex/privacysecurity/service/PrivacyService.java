/*
 * Long-running service that connects the app's background parts. It hands a lazily built
 * ConnectBinder to bound clients, registers a screen receiver and moves the MonitorImpl singleton
 * through create, start and destroy. On Android O and later it runs in the foreground with a
 * notification and registers InstallRecevier at run time. Its static flags let other components
 * see whether the service is alive and how the widget last switched monitoring.
 */
package com.fentarex.privacysecurity.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.app.Notification;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.binder.ConnectBinder;
import com.fentarex.privacysecurity.monitor.MonitorImpl;
import com.fentarex.privacysecurity.monitor.ServiceLifecycle;

public class PrivacyService extends Service {
    /**
     * Static, so it describes only this process; onCreate sets it and onDestroy clears it.
     */
    public static boolean isRunning;
    /**
     * WidgetProvider writes it on each toggle: true after it switches monitoring on, false after
     * it switches monitoring off.
     */
    public static boolean isWidgetLocked;
    private ConnectBinder binder;
    private ServiceLifecycle monitor;
    private ScreenRecevier screenReceiver;
    private InstallRecevier installReceiver;

    static {
        PrivacyService.isRunning = false;
        PrivacyService.isWidgetLocked = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One binder is reused for every bind during this service instance's life.
        if (binder == null) {
            binder = new ConnectBinder(getApplicationContext());
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrivacyService.isRunning = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "channel_2");
            builder.setContentTitle(getString(R.string.e1));
            builder.setContentText(getString(R.string.e0));
            builder.setChannelId("channel_2");
            builder.setSmallIcon(R.drawable.h4);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ht));
            // A service started in the foreground must call startForeground promptly or the system
            // stops it. onStartCommand repeats the call with the same id 1, which replaces this
            // notification rather than adding a second one.
            startForeground(1, builder.build());
            // from O on, package broadcasts reach only receivers registered at run time
            installReceiver = new InstallRecevier();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            registerReceiver(installReceiver, filter);
        }
        screenReceiver = new ScreenRecevier();
        screenReceiver.register(getApplicationContext());
        // monitor is assigned only here, so onStartCommand and onDestroy depend on onCreate having
        // run first, which the service lifecycle ensures.
        monitor = MonitorImpl.getIns();
        monitor.onCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrivacyService.isRunning = false;
        monitor.onDestory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            // The receiver is registered only on O and later, so unregistering under the same
            // check avoids an IllegalArgumentException for a receiver that was never registered.
            unregisterReceiver(installReceiver);
        }
        if (screenReceiver != null) {
            screenReceiver.unregister(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        monitor.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext(), "channel_2");
            builder.setContentTitle(getString(R.string.e1));
            builder.setContentText(getString(R.string.e0));
            builder.setChannelId("channel_2");
            builder.setSmallIcon(R.drawable.h4);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ht));
            startForeground(1, builder.build());
        }
        // The default return, START_STICKY, asks the system to recreate the service after it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }
}
