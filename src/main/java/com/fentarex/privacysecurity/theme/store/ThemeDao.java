/*
 * Stores theme metadata in the THEMES_INFOS table through ThemeDbHelper and reads it back.
 * saveTheme replaces any row with the same packagename value, and findThemeByPackage rebuilds a
 * SortableTheme from a matching row. listPackageNames lists the packagename column, and
 * deleteTheme removes a row by _id. Each method opens and closes its own database handle, so no
 * connection is kept between calls.
 */
package com.fentarex.privacysecurity.theme.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentarex.privacysecurity.theme.model.SortableTheme;

import java.util.ArrayList;
import java.util.List;

public final class ThemeDao implements ThemePackageProvider {
	private ThemeDbHelper dbHelper;
	/**
	 * These column names must match the schema created in ThemeDbHelper, including the spelling of
	 * seqencing.
	 */
	String columnId = "_id";
	String columnUpdateTime = "updatetime";
	String columnSize = "size";
	String columnDownloadTimes = "downloadtimes";
	String columnGrade = "grade";
	String columnType = "type";
	String columnPackageName = "packagename";
	String columnName = "name";
	String columnInstruction = "instruction";
	String columnCharged = "charged";
	String columnPreviewThumb = "preview_list_thumb";
	String columnPreviewList = "preview_list";
	String columnSequencing = "seqencing";
	String columnCreateTime = "createtime";

	public ThemeDao(Context context) {
		dbHelper = new ThemeDbHelper(context);
	}

	/**
	 * Joins with commas and no trailing comma: {"a","b"} gives "a,b" and an empty array gives "".
	 * findThemeByPackage splits the text back on commas, so entries containing a comma would not
	 * round-trip.
	 */
	private static String joinWithComma(String[] args) {
		StringBuffer sb = new StringBuffer();
		int length = args.length;
		for (int i = 0; i < length; i++) {
			sb.append(args[i]);
			if (i + 1 != length)
				sb.append(",");
		}
		return sb.toString();
	}

	public SortableTheme findThemeByPackage(String packageName) {
		SortableTheme theme = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StringBuilder sb = new StringBuilder();
		// Selects 14 columns in this order, and the cursor indices below depend on it. Seqencing
		// at index 12 is left unread, and createtime at index 13 is read as the priority.
		sb.append("select ").append(columnId).append(",").append(columnUpdateTime).append(",").append(columnSize).append(",").append(columnDownloadTimes)
				.append(",").append(columnInstruction).append(",").append(columnGrade).append(",").append(columnType).append(",")
				.append(columnPackageName).append(",").append(columnName).append(",")
				.append(columnCharged).append(",").append(columnPreviewThumb).append(",").append(columnPreviewList).append(",")
				.append(columnSequencing).append(",").append(columnCreateTime).append(" from THEMES_INFOS where ").append(columnPackageName)
				.append(" = ?");
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { packageName });
		// If several rows share the package, the last one read wins; with no match, null is
		// returned.
		while (cursor.moveToNext()) {
			theme = new SortableTheme();
			theme.setId(cursor.getString(0));
			theme.setUpdateTime(cursor.getLong(1));
			theme.setSize(cursor.getLong(2));
			theme.setDownloadTime(cursor.getInt(3));
			theme.setInstruction(cursor.getString(4));
			theme.setGrade(cursor.getInt(5));
			theme.setType(cursor.getInt(6));
			// packagename goes to setName and name goes to setPackageName, mirroring the swap in
			// saveTheme, so a save followed by a find keeps each value in its field.
			theme.setName(cursor.getString(7));
			theme.setPackageName(cursor.getString(8));
			theme.setCharged(cursor.getString(9));
			theme.setPreviewThumbs(cursor.getString(10).split(","));
			theme.setPreviews(cursor.getString(11).split(","));
			theme.setPriority(cursor.getLong(13));
		}
		cursor.close();
		db.close();
		return theme;
	}
	
	@Override
	public List<String> listPackageNames() {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select " + columnPackageName + " from THEMES_INFOS", null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return list;
	}

	public void saveTheme(SortableTheme sortableTheme) {
		// Rows are keyed on getName(), which is the value written to the packagename column.
		String whereClause = columnPackageName + " = ?";
		String[] whereArgs = { sortableTheme.getName() };
		ContentValues values = new ContentValues();
		values.put(columnUpdateTime, sortableTheme.getUpdateTime());
		values.put(columnSize, sortableTheme.getSize());
		values.put(columnDownloadTimes, sortableTheme.getDownloadTime());
		values.put(columnGrade, sortableTheme.getGrade());
		values.put(columnType, sortableTheme.getType());
		values.put(columnPackageName, sortableTheme.getName());
		values.put(columnName, sortableTheme.getPackageName());
		values.put(columnInstruction, sortableTheme.getInstruction());
		values.put(columnCharged, sortableTheme.getCharged());
		values.put(columnPreviewThumb, joinWithComma(sortableTheme.getPreviewThumbs()));
		values.put(columnPreviewList, joinWithComma(sortableTheme.getPreviews()));
		// createtime holds the priority, which findThemeByPackage reads back through setPriority.
		values.put(columnCreateTime, sortableTheme.readPriority());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Deleting first turns the insert into a replace. No _id is supplied, so each save gets a
		// new autoincrement id.
		db.delete("THEMES_INFOS", whereClause, whereArgs);
		db.insert("THEMES_INFOS", null, values);
		db.close();
	}

	public boolean deleteTheme(String id) {
		boolean success = false;
		try {
			String whereClause = columnId + " = ?";
			String[] whereArgs = { id };
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int result = db.delete("THEMES_INFOS", whereClause, whereArgs);
			db.close();
			// True only if a row with this _id existed; any exception also yields false.
			if (result > 0) {
				success = true;
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}


}
