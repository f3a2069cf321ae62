/*
 * Singleton wrapper around the private shared-preferences file "setting_sp". It gives typed reads
 * with caller-supplied or fixed defaults, and writes that each commit at once; AdRequestFactory
 * stores and reads its ad settings through it.
 */
package com.fentarex.privacysecurity.config;

import android.content.Context;
import android.content.SharedPreferences;

public final class EventLogger {

    private static EventLogger instance;

    private final SharedPreferences prefs;

    /**
     * Uses the application context so the singleton does not hold on to the caller's Activity.
     */
    private EventLogger(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("setting_sp", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context.
     */
    public synchronized static EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger(context);
        }

        return instance;
    }


    public final int getInt(String name, int defaultValue) {
        return prefs.getInt(name, defaultValue);
    }

    public final String getString(String name, String defaultValue) {
        return prefs.getString(name, defaultValue);
    }

    public final boolean getBoolean(String name) {
        return prefs.getBoolean(name, false);
    }

    /**
     * commit() writes to disk before returning, so each put blocks the calling thread. Each put
     * opens its own editor, so a series of puts is a series of separate writes.
     */
    public final void putInt(String name, int value) {
        prefs.edit().putInt(name, value).commit();
    }

    public final void putString(String name, String value) {
        prefs.edit().putString(name, value).commit();
    }

    public final void setTrue(String name) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, true).commit();
    }

    public final long getLong(String key) {
        return prefs.getLong(key, 0l);
    }

    public final void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    /**
     * Stores the time as a long under key; getLong reads it back and returns 0 when nothing was
     * logged.
     */
    public final void logEvent(String key, long time) {
        putLong(key, time);
    }
}
