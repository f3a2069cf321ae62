/*
 * Storage helpers: free bytes under a path, and the external storage root.
 */
package com.fentarex.privacysecurity.util;

import android.os.Environment;
import android.os.StatFs;

public final class PathUtils {
    public static long getAvailableSpace(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    public static String getStoragePath() {
        if (!FileUtils.isExternalStorageMounted()) {
            // An empty string, not null, tells callers that storage is unmounted.
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
