// Stand-in for Google Mobile Ads (not available here): a full-screen ad. None ever loads, so show() does nothing.
package com.google.android.gms.ads;

public class InterstitialAd {
    public void show() {
    }
}
