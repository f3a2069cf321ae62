/*
 * Reads and writes lock entries in the tb_applock table through the provider, keyed by package
 * name. Every public method is synchronized on the instance. insertEntry calls hasEntry first, so
 * this instance adds at most one row per package. removeByPackage deletes every row for a package.
 * Reads close their cursor before returning, and a null cursor yields an empty list.
 */
package com.fentarex.privacysecurity.applockdb;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.provider.AppLockProvider;

import java.util.ArrayList;
import java.util.List;

public final class SelectionStore {
    private ContentResolver resolver;
    public SelectionStore(Context context){
        if (this.resolver==null){
            resolver=context.getContentResolver();
        }
    }

    /**
     * Copies each known column into appInfo and skips any column the cursor lacks, where
     * getColumnIndex returns -1. _id is never copied.
     */
    private synchronized void readEntry(Cursor cursor,AppInfo appInfo){
        int appTypeColumnIndex=cursor.getColumnIndex("appType");
        int missingColumn=-1;
        if (appTypeColumnIndex!=missingColumn){
            appInfo.appType=cursor.getInt(appTypeColumnIndex);
        }
        int lockTimeColumnIndex=cursor.getColumnIndex("lockTime");
        if (lockTimeColumnIndex!=missingColumn){
            appInfo.lockTime=cursor.getLong(lockTimeColumnIndex);
        }
        int passwordColumnIndex=cursor.getColumnIndex("password");
        if (passwordColumnIndex!=missingColumn){
            appInfo.password=cursor.getString(passwordColumnIndex);
        }
        int pkgNameColumnIndex =cursor.getColumnIndex("pkgName");
        if (pkgNameColumnIndex!=missingColumn){
            appInfo.pkgName=cursor.getString(pkgNameColumnIndex);
        }
    }

    /**
     * True if any row has the given pkgName. The loop stops after the first row, and the
     * cursor is always closed when it is non-null.
     */
    private synchronized boolean hasEntry(String pkgName){
        boolean ret=false;

        Cursor cursor=resolver.query(AppLockProvider.buildUri("tb_applock"),null,"pkgName = ?",new String[]{pkgName},null);
        if (cursor!=null){
            while (cursor.moveToNext()){
                ret=true;
                break;
            }
            cursor.close();
        }
        return ret;
    }
    /**
     * Returns the number of rows deleted, or zero if the package had none.
     */
    public final synchronized int removeByPackage(String pkgName){
        return resolver.delete(AppLockProvider.buildUri("tb_applock"),"pkgName = ?",new String[]{pkgName});
    }

    /**
     * Returns the new row's Uri, or null when the package already has a row. Existing entries are
     * left unchanged rather than updated.
     */
    public final synchronized Uri insertEntry(AppInfo info){
        Uri uri=null;
        if (!hasEntry(info.pkgName)){
            ContentValues contentValues=new ContentValues();
            contentValues.put("appType",info.appType);
            contentValues.put("lockTime",info.lockTime);
            contentValues.put("password",info.password);
            contentValues.put("pkgName",info.pkgName);
            uri=resolver.insert(AppLockProvider.buildUri("tb_applock"),contentValues);
        }
        return uri;
    }


    /**
     * Builds one AppInfo per row in provider order. Returns an empty list, never null, when the
     * cursor is null or has no rows.
     */
    public final  synchronized List<AppInfo> queryAll(){
        Cursor cursor=resolver.query(AppLockProvider.buildUri("tb_applock"),null,null,null,null);
        List<AppInfo> appInfoList=new ArrayList<AppInfo>();
        if (cursor!=null){
            while (cursor.moveToNext()){
                AppInfo info=new AppInfo();
                this.readEntry(cursor,info);
                appInfoList.add(info);
            }
            cursor.close();
        }
        return appInfoList;
    }

    /**
     * Collects distinct, non-empty package names in first-seen order. For rows a, b, a, "" the
     * result is [a, b]. The contains check scans the list, so the cost grows quadratically with
     * the row count.
     */
    public final synchronized List<String> getLockedPackages(){
        Cursor cursor=resolver.query(AppLockProvider.buildUri("tb_applock"),null,null,null,null);
        List<String> packages=new ArrayList<String>();
        if (cursor!=null){
            while (cursor.moveToNext()){
                // Stays empty when the column is missing, so the isEmpty check below skips that
                // row.
                String pkgName="";
                int columnIndex=cursor.getColumnIndex("pkgName");
                if (columnIndex!=-1){
                    pkgName=cursor.getString(columnIndex);
                }
                if (!TextUtils.isEmpty(pkgName)&&!packages.contains(pkgName)){
                    packages.add(pkgName);
                }
            }
            cursor.close();
        }
        return packages;
    }

}
