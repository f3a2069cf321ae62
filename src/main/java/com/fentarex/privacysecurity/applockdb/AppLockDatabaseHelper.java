/*
 * Creates the db_applock.db SQLite database at schema version 1, with one tb_applock table whose
 * columns match those that SelectionStore reads and writes.
 */
package com.fentarex.privacysecurity.applockdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppLockDatabaseHelper extends SQLiteOpenHelper {
    public AppLockDatabaseHelper(Context context){
        super(context,"db_applock.db",null,1);
    }
    @Override
    public final void onCreate(SQLiteDatabase db){
        // Assembles "CREATE TABLE tb_applock(_id INTEGER PRIMARY KEY AUTOINCREMENT,appType
        // INTEGER,lockTime INTEGER,password TEXT,pkgName TEXT);". SQLite INTEGER holds the long
        // lockTime that is read back with getLong.
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append("tb_applock");
        stringBuilder.append("(");
        stringBuilder.append("_id");
        stringBuilder.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        stringBuilder.append("appType");
        stringBuilder.append(" INTEGER,");
        stringBuilder.append("lockTime");
        stringBuilder.append(" INTEGER,");
        stringBuilder.append("password");
        stringBuilder.append(" TEXT,");
        stringBuilder.append("pkgName");
        stringBuilder.append(" TEXT");
        stringBuilder.append(");");
        db.execSQL(stringBuilder.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){

    }
}
