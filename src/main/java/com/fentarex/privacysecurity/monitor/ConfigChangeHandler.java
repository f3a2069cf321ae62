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
    public final void onValueChanged(final String s, final String s2) {
        if (s.equals("exitTime") || s.equals("isAllow")) {
            final MonitorImpl monitorImpl = this.monitor;
            if (monitorImpl.bCreate) {
                monitorImpl.onExitTimeChange();
                return;
            }
        }
        if (s.equals("bOpen")) {
            final MonitorImpl monitorImpl2 = this.monitor;
            if (monitorImpl2.bCreate) {
                final Boolean value = Boolean.valueOf(s2);
                PrivacyService.isWidgetLocked = value;
                final Intent intent = new Intent();
                intent.setClass(monitorImpl2.mContext, PrivacyService.class);
                try {
                    if (value) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            monitorImpl2.mContext.startForegroundService(intent);
                        }
                        else {
                            monitorImpl2.mContext.startService(intent);
                        }
                    }
                    else {
                        monitorImpl2.mContext.stopService(intent);
                    }
                }
                catch (Exception ex) {}
                return;
            }
        }
        if (s.equals("UL")) {
            new Handler(this.monitor.mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ConfigChangeHandler.this.monitor.mCurrentType = Integer.valueOf(s2);
                    ConfigChangeHandler.this.monitor.getViewClass();
                }
            }, 10L);
            return;
        }
        if (s.equals("theme_pkgname")) {
            new Handler(this.monitor.mContext.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    ConfigChangeHandler.this.monitor.mCurrentThemePkgName = s2;
                    ConfigChangeHandler.this.monitor.getViewClass();
                }
            }, 10L);
        }
    }
}
