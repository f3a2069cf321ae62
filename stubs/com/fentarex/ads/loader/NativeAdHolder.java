// Stand-in for the maker's ad library (not available here): holds one loaded native ad.
package com.fentarex.ads.loader;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {
    private final UnifiedNativeAd ad;

    public NativeAdHolder(UnifiedNativeAd ad) {
        this.ad = ad;
    }

    public UnifiedNativeAd getAd() {
        return ad;
    }
}
