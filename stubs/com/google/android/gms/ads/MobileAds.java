// Stand-in for Google Mobile Ads (not available here): the ads initialiser that SplashActivity calls; it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
