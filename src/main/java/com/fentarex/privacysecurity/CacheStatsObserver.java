/*
 * Receives package size results from the system and hands each successful result to
 * CacheActivity's handler as message 1, with the PackageStats as its obj.
 */
package com.fentarex.privacysecurity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

// 获取应用包大小信息完成后的回调
public final class CacheStatsObserver extends IPackageStatsObserver.Stub {
   final CacheActivity activity;

   public CacheStatsObserver(CacheActivity cacheActivity) {
      activity = cacheActivity;
   }

   @Override
   public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
      // A failed lookup sends nothing, so the handler never gets message 1 for it.
      if (succeeded) {
         Message msg = activity.handler.obtainMessage();
         msg.what = CacheActivity.EVENT_QUERY_CACHE_SIZE_COMPLETE;
         msg.obj = pStats;
         activity.handler.sendMessage(msg);
      }
   }
}
