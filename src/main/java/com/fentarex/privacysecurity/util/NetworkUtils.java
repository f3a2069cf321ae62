/*
 * Reports whether the device has, or is setting up, a mobile or Wi-Fi connection.
 */
package com.fentarex.privacysecurity.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * Checks mobile first, then Wi-Fi. CONNECTING counts as available, so true can be returned
     * before traffic can flow. Other transports, such as Ethernet, are not checked and give false,
     * as does a missing ConnectivityManager.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            available = false;
        } else {
            // A device without this network type returns null here, which falls through to the
            // next check.
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (info != null) {
                NetworkInfo.State state = info.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }

            // Mobile failed so try wifi
            info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                NetworkInfo.State state = info.getState();
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }

            // None was available
            available = false;
        }

        return available;
    }

}
