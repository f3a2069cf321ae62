/*
 * Process-wide wrapper over the default SharedPreferences that reads and writes values tagged with
 * a type code: 1 boolean, 2 int, 3 string, 4 long. Values go in and come out as strings, and
 * putValue tells one optional ConfigListener about each write after committing it.
 */
package com.fentarex.privacysecurity.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ConfigStore {

    private static ConfigStore instance;
    private ConfigListener listener;
    private SharedPreferences prefs;

    private ConfigStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first call fixes the context; later calls ignore their argument and return the same
     * instance.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    /**
     * Returns null for an absent key or a code outside 1–4, else the stored value as text, e.g.
     * int 5 under code 2 gives "5"; a stored null string under code 3 gives "null", and a
     * non-numeric code throws NumberFormatException.
     */
    public final String getValue(String key, String what) {
        String ret = null;
        if (this.prefs.contains(key)) {
            switch(Integer.valueOf(what)) {
                case 1:
                    ret = "" + this.prefs.getBoolean(key, true);
                    break;
                case 2:
                    ret = "" + this.prefs.getInt(key, 0);
                    break;
                case 3:
                    ret = "" + this.prefs.getString(key, null);
                    break;
                case 4:
                    ret = "" + this.prefs.getLong(key, 0);
            }
        }
        return ret;
    }

    /**
     * Only one listener is held; a new call replaces the last one.
     */
    public final void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Boolean.valueOf reads anything but "true" in any case as false, and a bad number throws
     * NumberFormatException before anything is written; an unknown code writes nothing but still
     * commits and notifies.
     */
    public final void putValue(String key, String value, int what) {
        SharedPreferences.Editor editor = this.prefs.edit();
        switch (what) {
            case 1:
                editor.putBoolean(key, Boolean.valueOf(value));
                break;
            case 2:
                editor.putInt(key, Integer.valueOf(value));
                break;
            case 3:
                editor.putString(key, value);
                break;
            case 4:
                editor.putLong(key, Long.valueOf(value));
        }
        // commit writes synchronously, so the listener runs after the value is already saved.
        editor.commit();
        if (this.listener != null) {
            this.listener.onValueChanged(key, value);
        }
    }
}
