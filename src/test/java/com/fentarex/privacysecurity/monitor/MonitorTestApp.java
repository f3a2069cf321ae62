package com.fentarex.privacysecurity.monitor;

import android.content.Context;

import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.config.EventLogger;
import com.fentarex.privacysecurity.event.DefaultBroadcaster;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.provider.ConfigStore;
import com.fentarex.privacysecurity.service.PrivacyService;
import com.fentarex.privacysecurity.util.AppSettings;

/**
 * The app's own Application, started after the singletons kept from an earlier test are dropped: in attachBaseContext,
 * as the content providers (ConfigProvider keeps the ConfigStore it finds) are made before onCreate.
 */
public class MonitorTestApp extends PrivacySecurityApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppSettings.instance = null;
        MonitorImpl.mMonitorEng = null;
        DefaultBroadcaster.instance = null;
        PrivacyService.isRunning = false;
        try {
            for (Class<?> c : new Class<?>[] {ConfigStore.class, PasswordManager.class, EventLogger.class}) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
