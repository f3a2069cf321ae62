/*
 * Wraps the secret_info table of the com.fentarex.privacy.secretprovider content provider. insert
 * writes every SecretInfo field as a column, and the query methods map rows back field by field.
 * Each read passes its rows through deleteIfMissing, so reading also deletes any row whose
 * encrypted file has no header or no data past it. It returns only the rows that survive.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fentarex.privacysecurity.secret.FileHeader;
import com.fentarex.privacysecurity.secret.FileHeaderReader;
import com.fentarex.privacysecurity.secret.SecretInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SecretInfoStore
{
    /**
     * Used only to reach the ContentResolver.
     */
    private Context context;
    
    public SecretInfoStore(final Context context) {
        this.context = context;
    }
    
    /**
     * Copies only the columns the cursor holds; a missing column leaves that field at its
     * SecretInfo default. For confirm, only the value 1 reads as true.
     */
    private static SecretInfo cursorToSecretInfo(final Cursor cursor) {
        final SecretInfo info = new SecretInfo();
        final int secretIdIndex = cursor.getColumnIndex("id");
        if (secretIdIndex >= 0) {
            info.secretId = cursor.getString(secretIdIndex);
        }
        final int fileNameIndex = cursor.getColumnIndex("file_name");
        if (fileNameIndex >= 0) {
            info.fileName = cursor.getString(fileNameIndex);
        }
        final int passwordIndex = cursor.getColumnIndex("password");
        if (passwordIndex >= 0) {
            info.password = cursor.getString(passwordIndex);
        }
        final int fileFormatIndex = cursor.getColumnIndex("file_format");
        if (fileFormatIndex >= 0) {
            info.fileFormat = cursor.getInt(fileFormatIndex);
        }
        final int arithmeticIndex = cursor.getColumnIndex("arithmetic");
        if (arithmeticIndex >= 0) {
            info.encryptArithmetic = cursor.getInt(arithmeticIndex);
        }
        final int originPathIndex = cursor.getColumnIndex("origin_path");
        if (originPathIndex >= 0) {
            info.originPath = cursor.getString(originPathIndex);
        }
        final int encryptPathIndex = cursor.getColumnIndex("encrypt_path");
        if (encryptPathIndex >= 0) {
            info.encryptPath = cursor.getString(encryptPathIndex);
        }
        final int backupPathIndex = cursor.getColumnIndex("encrypt_backup_path");
        if (backupPathIndex >= 0) {
            info.encryptBackupPath = cursor.getString(backupPathIndex);
        }
        final int encryptTimeIndex = cursor.getColumnIndex("encrypt_time");
        if (encryptTimeIndex >= 0) {
            info.encryptTime = cursor.getLong(encryptTimeIndex);
        }
        final int confirmIndex = cursor.getColumnIndex("confirm");
        if (confirmIndex >= 0) {
            info.confirmed = (cursor.getInt(confirmIndex) == 1);
        }
        return info;
    }
    
    private static Uri buildSecretUri(final String path) {
        return Uri.parse("content://com.fentarex.privacy.secretprovider/" + path);
    }
    
    // drops the record when its encrypted file is missing or holds no data past the header
    private SecretInfo deleteIfMissing(final SecretInfo origin) {
        // A null record or a null encryptPath gives null without deleting anything, so such rows
        // drop out of the results but stay in the table.
        SecretInfo dest = null;
        if (origin != null) {
            if (origin.encryptPath != null) {
                final File file = new File(origin.encryptPath);
                final FileHeader header = FileHeaderReader.read(file);
                // The file must be longer than the header. For example, a 64-byte file whose
                // header reports size 64 is deleted, and a 65-byte one is kept.
                if (header == null || file.length() <= header.size) {
                    this.context.getContentResolver().delete(buildSecretUri("secret_info"), "id=?", new String[] { origin.secretId });
                }
                else {
                    dest = origin;
                }
            }
        }
        return dest;
    }
    
    /**
     * Matches every id in one IN query; three ids build "id IN (?, ?, ?)", with one bound argument
     * per id.
     */
    private List<SecretInfo> queryByIds(final List<String> ids) {
        final String[] selectionArgs = ids.toArray(new String[ids.size()]);
        final StringBuilder placeholders = new StringBuilder();
        for (int total = ids.size(), i = 0; i < total; ++i) {
            if (i == total - 1) {
                placeholders.append("?");
            }
            else {
                placeholders.append("?, ");
            }
        }
        final String selection = "id IN (" + placeholders.toString() + ")";
        final Cursor cursor = this.context.getContentResolver().query(buildSecretUri("secret_info"), null, selection, selectionArgs, null);
        List<SecretInfo> infos = new ArrayList<SecretInfo>();
        // A null cursor gives an empty list; otherwise the rows are pruned through filterExisting
        // after the cursor is closed.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final SecretInfo info = cursorToSecretInfo(cursor);
                infos.add(info);
            }
            cursor.close();
            infos = this.filterExisting(infos);
        }
        return infos;
    }
    
    /**
     * Keeps the input order; an empty list is returned as is, and otherwise a new list holds only
     * the records that deleteIfMissing kept.
     */
    private List<SecretInfo> filterExisting(final List<SecretInfo> items) {
        List<SecretInfo> results = items;
        if (items.size() != 0) {
            final List<SecretInfo> nItems = new ArrayList<SecretInfo>();
            for (int i = 0; i < items.size(); ++i) {
                final SecretInfo origin = items.get(i);
                final SecretInfo dest = this.deleteIfMissing(origin);
                if (dest != null) {
                    nItems.add(dest);
                }
            }
            results = nItems;
        }
        return results;
    }
    
    /**
     * A null record gives null and does not touch the provider; otherwise it returns the
     * provider's Uri for the new row.
     */
    public final Uri insert(final SecretInfo secretInfo) {
        Uri uri;
        if (secretInfo == null) {
            uri = null;
        }
        else {
            final ContentValues values = new ContentValues();
            values.put("id", secretInfo.secretId);
            values.put("file_name", secretInfo.fileName);
            values.put("password", secretInfo.password);
            values.put("file_format", secretInfo.fileFormat);
            values.put("arithmetic", secretInfo.encryptArithmetic);
            values.put("origin_path", secretInfo.originPath);
            values.put("encrypt_path", secretInfo.encryptPath);
            values.put("encrypt_backup_path", secretInfo.encryptBackupPath);
            values.put("encrypt_time", secretInfo.encryptTime);
            values.put("confirm", secretInfo.confirmed);
            uri = this.context.getContentResolver().insert(buildSecretUri("secret_info"), values);
        }
        return uri;
    }
    
    /**
     * Uses only the first matching row and gives null when there is none or when that row's file
     * check deletes it.
     */
    public final SecretInfo queryById(final String id) {
        SecretInfo info = null;
        final Cursor cursor = this.context.getContentResolver().query(buildSecretUri("secret_info"), null, "id=?", new String[] { id }, null);
        if (cursor != null && cursor.moveToNext()) {
            final SecretInfo si = cursorToSecretInfo(cursor);
            info = this.deleteIfMissing(si);
        }
        if (cursor != null) {
            cursor.close();
        }
        return info;
    }
    
    public final List<SecretInfo> queryAll() {
        // Lists only format-1 records, newest encryptTime first.
        final Cursor cursor = this.context.getContentResolver().query(buildSecretUri("secret_info"), null, "file_format=?", new String[] { "1" }, "encrypt_time desc");
        List<SecretInfo> infos = new ArrayList<SecretInfo>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                final SecretInfo info = cursorToSecretInfo(cursor);
                infos.add(info);
            }
            cursor.close();
            infos = this.filterExisting(infos);
        }
        return infos;
    }
    
    // queries in chunks of 999 ids to stay under the SQLite bound-argument limit
    public final List<SecretInfo> queryByIdBatches(final List<String> ids) {
        final int total = ids.size();
        final List<SecretInfo> results = new ArrayList<SecretInfo>();
        final List<String> nIds = new ArrayList<String>();
        int count = 0;
        // 2000 ids run as chunks of 999, 999 and 2. The results are appended in chunk order, and
        // each chunk keeps whatever order the provider gives.
        for (int i = 0; i < total; ++i) {
            final String id = ids.get(i);
            nIds.add(id);
            ++count;
            if (count >= 999) {
                final List<SecretInfo> infos = this.queryByIds(nIds);
                results.addAll(infos);
                // nIds is reused across chunks, so it is cleared only after queryByIds has built
                // its argument array from it.
                nIds.clear();
                count = 0;
            }
        }
        // Sends the leftover partial chunk; with an empty id list no query runs and an empty list
        // comes back.
        if (nIds.size() > 0) {
            results.addAll(this.queryByIds(nIds));
        }
        return results;
    }
}
