package com.fentarex.privacysecurity.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentarex.privacysecurity.monitor.MonitorTestApp;
import com.fentarex.privacysecurity.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Settings as the app stores them: AppSettings through ConfigProvider into ConfigStore and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class ConfigSettingsTest {

    @Test
    public void settingsGoThroughTheProviderAndReachTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        ConfigStore.getInstance(app).setListener(new ConfigListener() {
            @Override
            public void onValueChanged(String key, String value) {
                heard.add(key + "=" + value);
            }
        });
        AppSettings settings = AppSettings.getInstance(app);
        assertEquals(1, settings.getUnlockType());

        settings.setUnlockType(2);
        settings.setPin("81dc9bdb52d04dc20036dbd8313ed055");
        settings.setMonitorOpen(false);
        settings.setExitTime(15000L);

        assertEquals(2, settings.getUnlockType());
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", settings.getPin());
        assertEquals(false, settings.isMonitorOpen());
        assertEquals(15000L, settings.getExitTime());
        // The app's own start may write settings of its own meanwhile (the vault scan), so only ours are checked.
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList("UL=2", "pinp=81dc9bdb52d04dc20036dbd8313ed055",
                "bOpen=false", "exitTime=15000")));

        // The unlocked package is remembered and cleared. (One test: a second one in this JVM would meet the first
        // one's start threads, which may still make the settings singletons with the earlier Application.)
        settings.setLastUsedPackage("com.example.mail");
        assertEquals("com.example.mail", settings.getLastUsedPackage());
        settings.setLastUsedPackage("");
        assertEquals("", settings.getLastUsedPackage());
    }
}
