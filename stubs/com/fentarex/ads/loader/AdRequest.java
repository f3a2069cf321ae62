// Stand-in for the maker's ad library (not available here): the ad configuration bean that AdRequestFactory fills.
package com.fentarex.ads.loader;

public class AdRequest {
    private String appId;
    private String interstitialUnitId;
    private int interstitialDelay;
    private int bannerDelay;
    private String bannerToggle;
    private int nativeCount;
    private int interstitialCount;
    private int adCount;
    private String nativeToggle;
    private String nativeUnitId;
    private int retryCount;
    private String interstitialToggle;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setInterstitialUnitId(String id) { this.interstitialUnitId = id; }
    public int getInterstitialDelay() { return interstitialDelay; }
    public void setInterstitialDelay(int delay) { this.interstitialDelay = delay; }
    public void setBannerDelay(int delay) { this.bannerDelay = delay; }
    public String getBannerToggle() { return bannerToggle; }
    public void setBannerToggle(String toggle) { this.bannerToggle = toggle; }
    public void setNativeCount(int count) { this.nativeCount = count; }
    public void setInterstitialCount(int count) { this.interstitialCount = count; }
    public void setAdCount(int count) { this.adCount = count; }
    public void setNativeToggle(String toggle) { this.nativeToggle = toggle; }
    public void setNativeUnitId(String id) { this.nativeUnitId = id; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int count) { this.retryCount = count; }
    public String getInterstitialToggle() { return interstitialToggle; }
    public void setInterstitialToggle(String toggle) { this.interstitialToggle = toggle; }
}
