/*
 * Typed access to settings held by a content provider under the authority
 * com.fentarex.privacy.configprovicer. Reads call ContentResolver.getType on a URI built from the
 * key and a type code, and take the returned string as the stored value. Writes insert the key,
 * the value as text and the same type code. Codes pair up as 1 boolean, 2 int, 3 string and 4
 * long. Each public method fixes one key and its default, which applies when the provider returns
 * null or an empty string.
 */
package com.fentarex.privacysecurity.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public final class AppSettings {

    /**
     * Public static field, set on the first getInstance call; it keeps the first context passed.
     */
    public static AppSettings instance = null;
    private ContentResolver resolver = null;
    private Context context;

    /**
     * Keeps the context as given, not its application context.
     */
    private AppSettings(Context context) {
        this.context = context;
        if (resolver == null) {
            resolver = this.context.getContentResolver();
        }
    }

    /**
     * Parses the stored text with Integer.parseInt: "3" gives 3, nothing stored gives defValue,
     * and non-numeric text throws NumberFormatException to the caller.
     */
    private int getIntConfig(String key, int defValue) {
        String value = queryConfig(key, "2");
        int result = defValue;
        if (!TextUtils.isEmpty(value)) {
            result = Integer.parseInt(value);
        }
        return result;
    }

    /**
     * synchronized so that concurrent first calls build only one instance; the context passed on
     * later calls is ignored.
     */
    public synchronized static AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    private synchronized String queryConfig(String key, String type) {
        Uri uri = Uri.parse("content://com.fentarex.privacy.configprovicer/" + key + "/" + type);
        return resolver.getType(uri);
    }

    private void setLongConfig(String key, long value) {
        saveConfig(key, String.valueOf(value), "4");
    }

    /**
     * The key, the value as text and the type code travel in the columns config_key, config_value
     * and cong_what, inserted at the authority's root URI.
     */
    private synchronized void saveConfig(String key, String value, String type) {
        ContentValues values = new ContentValues();
        values.put("config_key", key);
        values.put("config_value", value);
        values.put("cong_what", type);
        resolver.insert(Uri.parse("content://com.fentarex.privacy.configprovicer"), values);
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any case, so a stored "yes" reads as
     * false, while an empty result falls back to defValue.
     */
    private boolean getBooleanConfig(String key, boolean defValue) {
        String value = queryConfig(key, "1");
        boolean result = defValue;
        if (!TextUtils.isEmpty(value)) {
            result = Boolean.parseBoolean(value);
        }
        return result;
    }

    private String getStringConfig(String key, String defValue) {
        String value = queryConfig(key, "3");
        String result = defValue;
        if (!TextUtils.isEmpty(value)) {
            result = value;
        }
        return result;
    }

    private void setIntConfig(String key, int value) {
        saveConfig(key, String.valueOf(value), "2");
    }

    private void setBooleanConfig(String key, boolean value) {
        saveConfig(key, String.valueOf(value), "1");
    }

    private void setStringConfig(String key, String value) {
        saveConfig(key, value, "3");
    }

    /**
     * Takes no default parameter: nothing stored gives 0, so getExitTime returns 0 until
     * setExitTime has stored a value.
     */
    private long getLongConfig(String key) {
        long result = 0;
        String value = queryConfig(key, "4");
        if (!TextUtils.isEmpty(value)) {
            result = Long.parseLong(value);
        }
        return result;
    }

    /**
     * Writes false rather than clearing the key, so later reads of "is_check" see false, not a
     * default.
     */
    public final void resetCheck() {
        setBooleanConfig("is_check", false);
    }

    /**
     * A stored false overrides the default of true in isPhotoVaultCardVisible, so that method
     * returns false from then on.
     */
    public final void hidePhotoVaultCard() {
        setBooleanConfig("photo_valut_card_visible", false);
    }

    public final boolean isPhotoVaultCardVisible() {
        return getBooleanConfig("photo_valut_card_visible", true);
    }

    /**
     * "UL" is also the key ConfigChangeHandler watches to set the monitor's current type; the
     * default is 1 when nothing is stored.
     */
    public final int getUnlockType() {
        return getIntConfig("UL", 1);
    }

    public final void setUnlockType(int type) {
        setIntConfig("UL", type);
    }

    public final void setExitTime(long time) {
        setLongConfig("exitTime", time);
    }

    public final void setPin(String pin) {
        setStringConfig("pinp", pin);
    }

    /**
     * "bOpen" is the key that ConfigChangeHandler turns into starting or stopping PrivacyService.
     */
    public final void setMonitorOpen(boolean open) {
        setBooleanConfig("bOpen", open);
    }

    public final String getPin() {
        return getStringConfig("pinp", "");
    }

    public final void setDisguiseType(int type) {
        setIntConfig("disguiseType", type);
    }

    public final void setLockNotificationTime(long time) {
        setLongConfig("show_lock_notification_time", time);
    }

    public final void setPattern(String pattern) {
        setStringConfig("patp", pattern);
    }

    /**
     * "isAllow" is also watched by ConfigChangeHandler, which then calls onExitTimeChange.
     */
    public final void setAllowed(boolean allowed) {
        setBooleanConfig("isAllow", allowed);
    }

    public final String getPattern() {
        return getStringConfig("patp", "");
    }

    public final void setDecorHeight(int height) {
        setIntConfig("decor_higth", height);
    }

    public final void setAppChanged(boolean changed) {
        setBooleanConfig("app_change", changed);
    }

    public final int getUsageGuideState() {
        return getIntConfig("usage_guide_state", 0);
    }

    public final void setUsageGuideState(int state) {
        setIntConfig("usage_guide_state", state);
    }

    public final long getUsageGuideTime() {
        return getLongConfig("usage_guide_time");
    }

    public final void setUsageGuideTime(long time) {
        setLongConfig("usage_guide_time", time);
    }

    public final void setPwdRetrieveCountdownTime(long time) {
        setLongConfig("pwd_retrv_countdown_time", time);
    }

    public final void setLastUsedPackage(String packageName) {
        setStringConfig("lupn", packageName);
    }

    public final void setNotifierLock(boolean show) {
        setBooleanConfig("notifier_lock", show);
    }

    public final String getLastUsedPackage() {
        return getStringConfig("lupn", "");
    }

    public final void setFiveStarCount(int count) {
        setIntConfig("show_five_star_count", count);
    }

    public final void setFiveStarTime(long time) {
        setLongConfig("show_five_star_time", time);
    }

    public final void setEmail(String email) {
        setStringConfig("emailAddress", email);
    }

    public final void setPatternShow(boolean show) {
        setBooleanConfig("pattern_show", show);
    }

    public final long getExitTime() {
        return getLongConfig("exitTime");
    }

    public final void setEmailTemp(String email) {
        setStringConfig("emailAddressTemp", email);
    }

    public final void setHapticFeedback(boolean enabled) {
        setBooleanConfig("is_haptic_feeback", enabled);
    }

    /**
     * Defaults to true, so the monitor counts as open until false is stored.
     */
    public final boolean isMonitorOpen() {
        return getBooleanConfig("bOpen", true);
    }

    public final void setAuthCode(String code) {
        setStringConfig("authCode", code);
    }

    public final void setWidgetEnabled(boolean enabled) {
        setBooleanConfig("widget_enable", enabled);
    }

    public final boolean isAllowed() {
        return getBooleanConfig("isAllow", false);
    }

    /**
     * "theme_pkgname" is watched by ConfigChangeHandler, which copies the new value into the
     * monitor's current theme package.
     */
    public final void setThemePackage(String packageName) {
        setStringConfig("theme_pkgname", packageName);
    }

    public final boolean isNotifierLock() {
        return getBooleanConfig("notifier_lock", true);
    }

    public final boolean isPatternShow() {
        return getBooleanConfig("pattern_show", true);
    }

    public final boolean isHapticFeedback() {
        return getBooleanConfig("is_haptic_feeback", false);
    }

    public final boolean isAppChanged() {
        return getBooleanConfig("app_change", false);
    }

    /**
     * Returns 300 when nothing is stored.
     */
    public final int getDisguiseType() {
        return getIntConfig("disguiseType", 300);
    }

    public final boolean isDisguiseRead() {
        return getBooleanConfig("disg_be_read", false);
    }

    public final String getEmail() {
        return getStringConfig("emailAddress", "");
    }

    public final String getEmailTemp() {
        return getStringConfig("emailAddressTemp", "");
    }

    public final String getAuthCode() {
        return getStringConfig("authCode", "");
    }

    public final long getPwdRetrieveCountdownTime() {
        return getLongConfig("pwd_retrv_countdown_time");
    }

    public final void markWatchExceAnim() {
        setBooleanConfig("watchExceAnim", true);
    }

    public final boolean isSecretScanned() {
        return getBooleanConfig("secret_have_scaned", false);
    }

    public final void markSecretScanned() {
        setBooleanConfig("secret_have_scaned", true);
    }

    public final int getDecorHeight() {
        return getIntConfig("decor_higth", 0);
    }

    public final void clearThirdStepHome() {
        setBooleanConfig("third_step_home", false);
    }

    public final int getFiveStarCount() {
        return getIntConfig("show_five_star_count", 0);
    }

    public final long getFiveStarTime() {
        return getLongConfig("show_five_star_time");
    }

    public final String getThemePackage() {
        return getStringConfig("theme_pkgname", "");
    }

    public final String getApplyTheme() {
        return getStringConfig("apply_theme", "");
    }

    // The theme server's base address: a setting, so that a run can point it at this machine.
    public final String getThemeServer() {
        return getStringConfig("themeServer", "http://api.example");
    }

    /**
     * The stored value replaces the default that getThemeServer returns; storing an empty string
     * brings the default back, because empty reads fall back to it.
     */
    public final void setThemeServer(String url) {
        setStringConfig("themeServer", url);
    }
}
