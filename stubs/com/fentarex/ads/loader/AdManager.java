// Stand-in for the maker's ad library (not available here): the second native-ad source. It never holds an ad.
package com.fentarex.ads.loader;

import android.app.Activity;
import android.content.Context;

import com.fentarex.ads.callback.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public NativeAdHolder nextAd(AdRequest request) {
        return null;
    }

    public void loadAds(AdRequest request) {
    }

    public void bindAdView(UnifiedNativeAd ad, UnifiedNativeAdView view) {
    }

    public void setListener(AdListener listener) {
    }

    public void show(Activity activity) {
    }

    public void release() {
    }
}
