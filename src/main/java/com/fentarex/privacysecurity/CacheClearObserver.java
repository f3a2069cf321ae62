/*
 * Binder callback that reports the end of a cache removal to CacheActivity by sending message 2 to
 * its handler, moving the work onto that handler's thread.
 */
package com.fentarex.privacysecurity;

import android.content.pm.IPackageDataObserver;

public final class CacheClearObserver extends IPackageDataObserver.Stub {
   // 系统清除应用缓存完成后的回调
   final CacheActivity activity;

   public CacheClearObserver(CacheActivity cacheActivity) {
      activity = cacheActivity;
   }

   @Override
   public final void onRemoveCompleted(String pkgName, boolean succeeded) {
      // pkgName and succeeded are ignored, so message 2 is sent whether or not the removal worked.
      activity.handler.sendEmptyMessage(CacheActivity.EVENT_POST_CLEAR_COMPLETED);
   }
}
