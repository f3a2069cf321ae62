/*
 * Thin wrappers over android.util.Log: log writes at debug level, error at error level.
 */
package com.fentarex.privacysecurity.util;

import android.util.Log;

public final class AppLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
