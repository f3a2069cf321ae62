/*
 * Content provider over the secret database in which the last URI path segment names the table for
 * query, insert and delete; update and getType do nothing.
 */
package com.fentarex.privacysecurity.secret.server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.fentarex.privacysecurity.secret.server.db.SecretDbHelper;

public class SecretMasterProvider extends ContentProvider {

	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = uri.getLastPathSegment();
		return database.delete(table, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getLastPathSegment();

		long id = -1;
		// From API 8, a row that conflicts on a constraint replaces the old one; below that, the
		// plain insert is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			id = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} else {
			id = database.insert(table, null, values);
		}
		// A row id of -1 means the insert failed and null is returned; otherwise the id is
		// appended to the request URI.
		if (-1 != id) {
			return ContentUris.withAppendedId(uri, id);
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		database = new SecretDbHelper(getContext()).getWritableDatabase();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		String table = uri.getLastPathSegment();

		return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
