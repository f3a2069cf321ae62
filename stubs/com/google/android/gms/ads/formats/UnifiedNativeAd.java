// Stand-in for Google Mobile Ads (not available here): a loaded native ad.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
