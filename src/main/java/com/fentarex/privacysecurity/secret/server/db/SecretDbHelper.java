/*
 * Opens the app's secret database at schema version 1 and creates the secret_info table the first
 * time it is opened. onUpgrade is empty, so raising the version number alone would leave an
 * existing table unchanged.
 */
package com.fentarex.privacysecurity.secret.server.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SecretDbHelper extends SQLiteOpenHelper {
    public SecretDbHelper(Context context) {
        super(context, "cy_secretmaster.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // id is a non-null primary key, so inserting a second record with the same id fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS secret_info (id text primary key not null, file_name text, password text, file_format integer, arithmetic integer, origin_path text, encrypt_path text, encrypt_backup_path text, encrypt_time long, confirm integer);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
