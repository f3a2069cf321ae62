package com.fentarex.privacysecurity.adapter;

import com.fentarex.privacysecurity.bean.AppInfo;

/**
 * AppListAdapter 中应用点击事件的回调
 */
public interface AppActionListener {

    /**
     * 应用的锁定状态被切换时的callback
     */
    void onAppToggled(AppInfo appInfo);

    /**
     * 缺少悬浮窗权限时的callback
     */
    void onOverlayPermissionMissing();

    /**
     * 缺少UsageStatsManager权限时的callback
     */
    void onPermissionMissing();
}
