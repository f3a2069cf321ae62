/*
 * Lets other components read and write typed SharedPreferences values in ConfigStore through
 * ContentProvider calls, with getType acting as the read and insert as the write. Delete, query
 * and update do nothing and return 0 or null.
 */
package com.fentarex.privacysecurity.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

public class ConfigProvider extends ContentProvider {

    private ConfigStore store;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Expects a path of <key>/<type code>, e.g. .../sound/2 for an int; returns the value as text,
     * or null when there are fewer than two segments, no store, or no such key.
     */
    @Override
    public String getType(Uri uri) {

        String ret = null;

        List<String> paths = uri.getPathSegments();
        if (paths != null && paths.size() > 1) {

            String key = paths.get(0);
            String what = paths.get(1);

            if (this.store != null) {
                ret = this.store.getValue(key, what);
            }
        }

        return ret;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Expects config_key, config_value and a type code as a string under cong_what; a missing
        // or non-numeric code throws NumberFormatException before anything is stored.
        String key = (String) values.get("config_key");
        String value = (String) values.get("config_value");
        int what = Integer.valueOf((String) values.get("cong_what"));

        if (this.store != null) {
            this.store.putValue(key, value, what);
        }

        return null;
    }

    @Override
    public boolean onCreate() {

        this.store = ConfigStore.getInstance(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
