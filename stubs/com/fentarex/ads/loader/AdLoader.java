// Stand-in for the maker's ad library (not available here): the interstitial loader. No ad ever loads.
package com.fentarex.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class AdLoader {
    private static AdLoader instance;

    public static synchronized AdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void loadAd() {
    }

    public InterstitialAd getInterstitialAd() {
        return null;
    }

    public void release() {
    }
}
