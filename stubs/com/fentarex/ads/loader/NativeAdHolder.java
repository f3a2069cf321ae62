// Stand-in for the maker's ad library (not available here): holds one loaded native ad. None ever loads.
package com.fentarex.ads.loader;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {
    public UnifiedNativeAd getAd() {
        return null;
    }
}
