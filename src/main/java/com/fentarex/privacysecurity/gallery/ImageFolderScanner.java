/*
 * Queries MediaStore for JPEG and PNG images, newest first, and groups the paths of files that
 * still exist by parent directory name. Each group becomes a FolderInfo, and the folders are
 * sorted by image count, largest first. The singleton keeps the first context it is given and
 * rebuilds the folder map on every scan.
 */
package com.fentarex.privacysecurity.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.fentarex.privacysecurity.imagetasks.FolderInfo;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.util.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ImageFolderScanner{
    private static ImageFolderScanner instance;
    private Context context;
    private HashMap<String, List<String>> folders = null;

    private ImageFolderScanner(Context context){
        this.context=context;
    }
    /**
     * Not synchronized; the first context passed is kept for the life of the process.
     */
    public final static ImageFolderScanner getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFolderScanner(context);
        }
        return instance;
    }

    /**
     * Sorts by count, descending. With counts 3 and 7, compare returns 7-3=4 > 0, so the folder
     * with 7 comes first.
     */
    public Comparator<FolderInfo> countDescending = new Comparator<FolderInfo>(){
        public final int compare(FolderInfo folderInfo, FolderInfo folderInfo2) {
            return folderInfo2.getCount()-folderInfo.getCount();
        }
    };

    private List<FolderInfo> buildFolders(HashMap<String, List<String>> map) {
        // Returns null rather than an empty list when no image file was found, so callers must
        // null-check the result.
        if (map.size() == 0) {
            return null;
        }

        List<FolderInfo> list = new ArrayList<FolderInfo>();

        Iterator<Map.Entry<String, List<String>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            FolderInfo folderinfo = new FolderInfo();
            String folderName = entry.getKey();
            List<String> paths = entry.getValue();

            ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();

            for (String path : paths) {
                ImageInfo imageinfo = new ImageInfo();
                imageinfo.setPath(path);
                imageinfo.setLabel(path);
                images.add(imageinfo);
            }

            folderinfo.setName(folderName);
            folderinfo.setCount(paths.size());
            // Every list holds at least one path because scanImages creates each list with its
            // first entry, so get(0) does not throw. Thanks to the DESC ordering, this is the
            // newest image.
            folderinfo.setCover(paths.get(0));
            folderinfo.setImages(images);

            list.add(folderinfo);
        }

        // Sorted after every folder is built, because HashMap iteration order is unspecified.
        Collections.sort(list, countDescending);
        return list;
    }

    public final List<FolderInfo> scanImages(Activity activity) {
        // On API 23 and later this asks for storage permission when it is missing, and returns
        // null without scanning: the answer comes later, and the activity scans again once granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(!PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtil.requestPermissions(activity, PermissionUtil.STORAGE_PERMISSIONS);
                return null;
            }
        }

        // A fresh map on each call keeps earlier scans out of the result.
        folders = new HashMap<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] mimeTypes = new String[] { "image/jpeg", "image/png" };

        Cursor cursor = context.getContentResolver().query(uri,
                null, "mime_type=? or mime_type=?", mimeTypes,
                "date_modified DESC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // _data holds the file path. Rows whose file no longer exists on disk are skipped.
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                if (!new File(path).exists()) {
                    continue;
                }
                // Grouped by directory name only, so /a/Camera and /b/Camera merge into one Camera
                // folder.
                String folderName = new File(path).getParentFile().getName();
                if (!folders.containsKey(folderName)) {
                    List<String> list = new ArrayList<>();
                    list.add(path);
                    folders.put(folderName, list);
                } else {
                    folders.get(folderName).add(path);
                }
            }
            cursor.close();
        }

        return buildFolders(folders);
    }

}
