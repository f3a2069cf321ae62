/*
 * Mutable record for one launchable app, holding its label, package, APK path and file time, lock
 * and suggestion flags, type code and search rank. It has a debug string and equality based on the
 * package name.
 */
package com.fentarex.privacysecurity.bean;

import android.content.pm.ApplicationInfo;

public final class AppInfo {
    public String path = "";
    public String appName = "";
    /**
     * Set to 2 for user apps and updated system apps, and to 1 for other system apps, by the
     * repository loader.
     */
    public int appType = 0;
    public boolean isLocked = false;
    public long lockTime = 0;
    public String password = "";
    public String pkgName = "";
    /**
     * Last-modified time of the APK file; the repository sorts by it in ascending order within the
     * locked and unlocked groups.
     */
    public long lastTime = 0;
    public boolean suggested = false;

    /** ApplicationInfo 应用详细信息 */
    public ApplicationInfo appInfo = null;
    /** for search */
    public int sortOrder;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AppBean [path=").append(path)
                .append(", appName=").append(appName)
                .append(", appType=").append(appType)
                .append(", isLocked=").append(isLocked)
                .append(", lockTime=").append(lockTime)
                .append(", password=").append(password)
                .append(", pkgName=").append(pkgName)
                .append(",lastTime=").append(lastTime)
                .append(", bSuggest=").append(suggested)
                .append(", sort=").append(sortOrder)
                .append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        AppInfo other;
        // Any object that is not an AppInfo fails the cast and compares unequal. Two AppInfo
        // objects are equal exactly when their pkgName strings match.
        try {
            other = (AppInfo) o;
        } catch (Exception e) {
            return false;
        }
        return this.pkgName.equals(other.pkgName);
    }

    @Override
    public int hashCode() {
        return this.pkgName.hashCode();
    }
}
