package com.fentarex.privacysecurity.util;

import android.os.Environment;
import android.os.StatFs;

public final class PathUtils {
    public static long getAvailableSpace(String path) {
        return new StatFs(path).getAvailableBytes();
    }

    public static String getStoragePath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
