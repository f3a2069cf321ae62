/*
 * Runtime permission helpers. Before Android 6.0, permissions are granted at install, so checks
 * pass there and requests are skipped.
 */
package com.fentarex.privacysecurity.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtil {
    /**
     * Code used by requestPermissions; requestPermission takes its code from the caller instead.
     */
    public static final int storageRequestCode = 1;
    public static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Always asks for both storage permissions; the result arrives in the activity's
     * onRequestPermissionsResult with the given code.
     */
    public static void requestPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(STORAGE_PERMISSIONS, requestCode);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, storageRequestCode);
        }
    }
}
