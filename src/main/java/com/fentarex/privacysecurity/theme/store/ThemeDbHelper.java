/*
 * Opens the cy_themes.db database at schema version 1. It creates the THEMES_INFOS table that
 * ThemeDao uses and a CUSTOM_THEMES_INFOS table of name and path entries.
 */
package com.fentarex.privacysecurity.theme.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ThemeDbHelper extends SQLiteOpenHelper {

	public ThemeDbHelper(Context context) {
		super(context, "cy_themes.db", null, 1);
	}

	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS THEMES_INFOS " + "( " + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "updatetime DATETIME ,"
				+ "size NUMERIC ," + "downloadtimes NUMERIC ," + "grade NUMERIC ," + "type NUMERIC ," + "packagename TEXT ," + "name TEXT ,"
				+ "instruction TEXT ," + "charged TEXT ," + "preview_list_thumb TEXT ," + "preview_list TEXT ," + "seqencing NUMERIC ,"
				+ "createtime NUMERIC " + ")");
		db.execSQL("CREATE TABLE IF NOT EXISTS CUSTOM_THEMES_INFOS " + "( " + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "createtime NUMERIC ," + "name TEXT ," + "path TEXT " + ")");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}
}
