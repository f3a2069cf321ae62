// Stand-in for the maker's ad library (not available here): the native-ad cache. No ad service and no Play Store
// exist here, so it never holds an ad and the app's no-ad paths run.
package com.fentarex.ads.loader;

import android.app.Activity;
import android.content.Context;

import com.fentarex.ads.callback.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdCache {
    private static AdCache instance;

    public static synchronized AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache();
        }
        return instance;
    }

    public static boolean isPlayStoreInstalled(Context context) {
        return false;
    }

    public NativeAdHolder nextAd(AdRequest request) {
        return null;
    }

    public NativeAdHolder getCurrentAd() {
        return null;
    }

    public void bindAdView(UnifiedNativeAd ad, UnifiedNativeAdView view) {
    }

    public void setListener(AdListener listener) {
    }

    public boolean resetIfExpired() {
        return false;
    }

    public void loadAds(AdRequest request) {
    }

    public void show(Activity activity) {
    }
}
