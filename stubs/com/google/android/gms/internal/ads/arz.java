// Stand-in for Google Mobile Ads (not available here): the ads initialiser that SplashActivity calls; it does nothing.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class arz {
    private static final arz instance = new arz();

    public static arz a() {
        return instance;
    }

    public void a(Context context, String appId) {
    }
}
