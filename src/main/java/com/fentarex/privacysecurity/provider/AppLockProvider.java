/*
 * Exposes the app-lock SQLite database through a ContentProvider, using the last path segment of
 * each URI as the table name. Inserts into and deletes from tb_applock also call MonitorImpl's
 * addLock or removeLock with the package names, before the database write. Queries and updates
 * pass straight to the single writable database opened in onCreate.
 */
package com.fentarex.privacysecurity.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.fentarex.privacysecurity.applockdb.AppLockDatabaseHelper;
import com.fentarex.privacysecurity.monitor.MonitorImpl;

public class AppLockProvider extends ContentProvider {

    private AppLockDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public static Uri buildUri(String authority) {
        return Uri.parse("content://" + "com.fentarex.privacy.applockprovider" + "/" + authority);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        String tb_name = uri.getLastPathSegment();

        // Only selections starting with "pkgName" call removeLock, treating every selectionArgs
        // entry as a package name, so selectionArgs must then be non-null.
        if (tb_name.equals("tb_applock") && selection != null && selection.startsWith("pkgName")) {
            for (String pkg : selectionArgs) {
                MonitorImpl.getIns().removeLock(pkg);
            }
        }
        return database.delete(tb_name, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        String tb_name = uri.getLastPathSegment();

        if (tb_name.equals("tb_applock")) {
            String pkg = values.getAsString("pkgName");
            MonitorImpl.getIns().addLock(pkg);
        }

        long id;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // CONFLICT_REPLACE makes an insert that hits a unique constraint replace the existing
            // row instead of failing.
            id = database.insertWithOnConflict(tb_name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            id = database.insert(tb_name, null, values);
        }

        // A failed insert gives -1 and is reported as null; otherwise the new row id is appended,
        // e.g. id 7 gives .../tb_applock/7.
        return id != -1 ? ContentUris.withAppendedId(uri, id) : null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new AppLockDatabaseHelper(getContext());
        // Opened once and shared by every later call on this provider.
        database = dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String tb_name = uri.getLastPathSegment();

        // The projection is passed on as null, so all columns come back whatever the caller asked
        // for.
        return database.query(tb_name, null, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        String tbName = uri.getLastPathSegment();

        return database.update(tbName, values, selection, selectionArgs);
    }
}
