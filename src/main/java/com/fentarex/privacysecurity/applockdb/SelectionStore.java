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
        int columnIndex=cursor.getColumnIndex("appType");
        int idColumnIndex=-1;
        if (columnIndex!=idColumnIndex){
            appInfo.appType=cursor.getInt(columnIndex);
        }
        int temp=cursor.getColumnIndex("lockTime");
        if (temp!=idColumnIndex){
            appInfo.lockTime=cursor.getLong(temp);
        }
        int nameColumnIndex=cursor.getColumnIndex("password");
        if (nameColumnIndex!=idColumnIndex){
            appInfo.password=cursor.getString(nameColumnIndex);
        }
        int pkgNameColumnIndex =cursor.getColumnIndex("pkgName");
        if (pkgNameColumnIndex!=idColumnIndex){
            appInfo.pkgName=cursor.getString(pkgNameColumnIndex);
        }
    }

    /**
     * True if any row has pkgName equal to selection. The loop stops after the first row, and the
     * cursor is always closed when it is non-null.
     */
    private synchronized boolean hasEntry(String selection){
        boolean ret=false;

        Cursor query=resolver.query(AppLockProvider.buildUri("tb_applock"),null,"pkgName = ?",new String[]{selection},null);
        if (query!=null){
            while (query.moveToNext()){
                ret=true;
                break;
            }
            query.close();
        }
        return ret;
    }
    /**
     * Returns the number of rows deleted, or zero if the package had none.
     */
    public final synchronized int removeByPackage(String s){
        return resolver.delete(AppLockProvider.buildUri("tb_applock"),"pkgName = ?",new String[]{s});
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
        Cursor query=resolver.query(AppLockProvider.buildUri("tb_applock"),null,null,null,null);
        List<AppInfo> appInfoList=new ArrayList<AppInfo>();
        if (query!=null){
            while (query.moveToNext()){
                AppInfo info=new AppInfo();
                this.readEntry(query,info);
                appInfoList.add(info);
            }
            query.close();
        }
        return appInfoList;
    }

    /**
     * Collects distinct, non-empty package names in first-seen order. For rows a, b, a, "" the
     * result is [a, b]. The contains check scans the list, so the cost grows quadratically with
     * the row count.
     */
    public final synchronized List<String> getLockedPackages(){
        Cursor query=resolver.query(AppLockProvider.buildUri("tb_applock"),null,null,null,null);
        List<String> arrayList=new ArrayList<String>();
        if (query!=null){
            while (query.moveToNext()){
                // Stays empty when the column is missing, so the isEmpty check below skips that
                // row.
                String str="";
                int columnIndex=query.getColumnIndex("pkgName");
                if (columnIndex!=-1){
                    str=query.getString(columnIndex);
                }
                if (!TextUtils.isEmpty(str)&&!arrayList.contains(str)){
                    arrayList.add(str);
                }
            }
            query.close();
        }
        return arrayList;
    }

}
