/*
 * Reacts to a changed setting by updating a MonitorImpl, using the same keys AppSettings writes.
 * An "exitTime" or "isAllow" change calls onExitTimeChange, and a "bOpen" change starts or stops
 * PrivacyService. A "UL" or "theme_pkgname" change updates the monitor's current type or theme
 * package on the main thread and then calls getViewClass. The first two branches act only when
 * monitor.bCreate is true; the last two run regardless.
 */
package com.fentarex.privacysecurity.monitor;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.fentarex.privacysecurity.provider.ConfigListener;
import com.fentarex.privacysecurity.service.PrivacyService;

final class ConfigChangeHandler implements ConfigListener {
    final MonitorImpl monitor;

    ConfigChangeHandler(final MonitorImpl monitorImpl) {
        this.monitor = monitorImpl;
    }

    @Override
    public final void onValueChanged(final String key, final String newValue) {
        // When bCreate is false, the key matches no later branch, so the change is ignored.
        if (key.equals("exitTime") || key.equals("isAllow")) {
            if (monitor.bCreate) {
                monitor.onExitTimeChange();
                return;
            }
        }
        if (key.equals("bOpen")) {
            if (monitor.bCreate) {
                // Boolean.valueOf yields true only for "true" in any case; null or any other text
                // stops the service.
                final Boolean value = Boolean.valueOf(newValue);
                PrivacyService.isWidgetLocked = value;
                final Intent intent = new Intent();
                intent.setClass(monitor.mContext, PrivacyService.class);
                try {
                    if (value) {
                        // From Android O a service started from the background must use
                        // startForegroundService; below that level startService is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            monitor.mContext.startForegroundService(intent);
                        }
                        else {
                            monitor.mContext.startService(intent);
                        }
                    }
                    else {
                        monitor.mContext.stopService(intent);
                    }
                }
                catch (Exception ex) {}
                return;
            }
        }
        if (key.equals("UL")) {
            // Posted to the main looper with a 10 ms delay, so the field update and getViewClass
            // run on the main thread. A non-numeric value makes Integer.valueOf throw there.
            new Handler(this.monitor.mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ConfigChangeHandler.this.monitor.mCurrentType = Integer.valueOf(newValue);
                    ConfigChangeHandler.this.monitor.getViewClass();
                }
            }, 10L);
            return;
        }
        if (key.equals("theme_pkgname")) {
            new Handler(this.monitor.mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ConfigChangeHandler.this.monitor.mCurrentThemePkgName = newValue;
                    ConfigChangeHandler.this.monitor.getViewClass();
                }
            }, 10L);
        }
    }
}
