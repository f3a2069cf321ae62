/*
 * Persists SecretInfo records in the secret_info SQLite table through SecretDbHelper, opening a
 * connection at the start of each call and closing it before returning. Writes bind their values
 * as parameters. insert, delete and markConfirmed print ordinary exceptions and report them as
 * false. listAll returns only the rows whose confirm flag is 0, so markConfirmed removes a record
 * from that list without deleting it.
 */
package com.fentarex.privacysecurity.secret.server.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentarex.privacysecurity.secret.SecretInfo;

import java.util.ArrayList;
import java.util.List;

public final class SecretDatabase implements SecretStore {
    /**
     * The helper creates the table on first open, and every method gets its own connection through
     * it.
     */
    private SecretDbHelper dbHelper;

    public SecretDatabase(Context context) {
        this.dbHelper = new SecretDbHelper(context);
    }

    @Override
    public final boolean insert(SecretInfo secretInfo) {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getWritableDatabase();
            // The column list and the value array must stay in the same order. confirmed is stored
            // as 1 or 0 because the column is an integer. A duplicate id breaks the primary key,
            // ends up in the catch and returns false.
            database.execSQL("INSERT INTO secret_info (id, file_name, password, file_format, arithmetic, origin_path, encrypt_path, encrypt_backup_path, encrypt_time, confirm) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);", new Object[]{secretInfo.secretId, secretInfo.fileName, secretInfo.password, secretInfo.fileFormat, secretInfo.encryptArithmetic, secretInfo.originPath, secretInfo.encryptPath, secretInfo.encryptBackupPath, secretInfo.encryptTime, secretInfo.confirmed ? 1 : 0});
            if (database == null || !database.isOpen()) {
                return true;
            }
            database.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (database == null || !database.isOpen()) {
                return false;
            }
            database.close();
            return false;
        } catch (Throwable th) {
            if (!(database == null || !database.isOpen())) {
                database.close();
            }
            throw th;
        }
    }

    @Override
    public final boolean delete(String secretId) {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getWritableDatabase();
            // An unknown id deletes nothing and still returns true, because execSQL reports no row
            // count.
            database.execSQL("DELETE FROM secret_info WHERE id=?;", new Object[]{secretId});
            if (database == null || !database.isOpen()) {
                return true;
            }
            database.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (database == null || !database.isOpen()) {
                return false;
            }
            database.close();
            return false;
        } catch (Throwable th) {
            if (!(database == null || !database.isOpen())) {
                database.close();
            }
            throw th;
        }
    }

    @Override
    public final List<SecretInfo> listAll() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<SecretInfo> list = new ArrayList<>();
        // The argument "0" selects only unconfirmed rows, so the list holds the entries that have
        // not yet been passed to markConfirmed.
        String[] selectionArgs = {"0"};
        try {
            database = this.dbHelper.getReadableDatabase();
            if (database != null && database.isOpen()) {
                cursor = database.rawQuery("SELECT * FROM secret_info WHERE confirm=?", selectionArgs);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        SecretInfo secretInfo = new SecretInfo();
                        // getColumnIndex returns -1 for an absent column; the matching field then
                        // keeps its SecretInfo default instead of throwing.
                        int index = cursor.getColumnIndex("id");
                        if (index >= 0) {
                            secretInfo.secretId = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex("file_name");
                        if (index >= 0) {
                            secretInfo.fileName = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex("password");
                        if (index >= 0) {
                            secretInfo.password = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex("file_format");
                        if (index >= 0) {
                            secretInfo.fileFormat = cursor.getInt(index);
                        }
                        index = cursor.getColumnIndex("arithmetic");
                        if (index >= 0) {
                            secretInfo.encryptArithmetic = cursor.getInt(index);
                        }
                        index = cursor.getColumnIndex("origin_path");
                        if (index >= 0) {
                            secretInfo.originPath = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex("encrypt_path");
                        if (index >= 0) {
                            secretInfo.encryptPath = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex("encrypt_backup_path");
                        if (index >= 0) {
                            secretInfo.encryptBackupPath = cursor.getString(index);
                        }
                        index = cursor.getColumnIndex("encrypt_time");
                        if (index >= 0) {
                            secretInfo.encryptTime = cursor.getLong(index);
                        }
                        index = cursor.getColumnIndex("confirm");
                        if (index >= 0) {
                            // Any stored value other than 1 is read as unconfirmed.
                            secretInfo.confirmed = cursor.getInt(index) == 1;
                        }
                        list.add(secretInfo);
                    }
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure partway through clears the rows already collected, so callers get an empty
            // list rather than a partial one; an empty result can therefore also mean an error.
            list.clear();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
            return list;
        } catch (Throwable th) {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            if (!(database == null || !database.isOpen())) {
                database.close();
            }
            throw th;
        }
    }

    @Override
    public final boolean markConfirmed(String secretId) {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getWritableDatabase();
            // Updating an unknown id changes no row and still returns true.
            database.execSQL("UPDATE secret_info SET confirm=? WHERE id=?;", new Object[]{1, secretId});
            if (database == null || !database.isOpen()) {
                return true;
            }
            database.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (database == null || !database.isOpen()) {
                return false;
            }
            database.close();
            return false;
        } catch (Throwable th) {
            if (!(database == null || !database.isOpen())) {
                database.close();
            }
            throw th;
        }
    }

    @Override
    public final boolean exists(String secretId) {
        // Unlike the other methods, failures while opening or querying are not caught here and
        // reach the caller.
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT 1 FROM secret_info WHERE id=?", new String[]{secretId});
        try {
            // True when at least one row matched; since id is the primary key, at most one row can
            // match.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
            database.close();
        }
    }
}
