/*
 * Reads the integer meta-data entry CHANNEL_ID from the app's manifest. Returns 0 when there is no
 * context, no meta-data or the lookup fails.
 */
package com.fentarex.privacysecurity.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ChannelUtil {
    public static int getChannelId(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // Bundle.getInt returns 0 when the key is missing or not an int; a null bundle throws
            // here and is caught below.
            return bundle.getInt("CHANNEL_ID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }
}
