/*
 * Relays PatternListener2 events to PassWordGuideActivity. It writes the activity's passwordInput
 * and pinResetPending fields, switches the title text and schedules handler message 0.
 */
package com.fentarex.privacysecurity;

import com.fentarex.privacysecurity.cmview.PatternListener2;

final class GuideInputListener implements PatternListener2 {
   final PassWordGuideActivity activity;

   GuideInputListener(PassWordGuideActivity passwordactivity) {
      activity = passwordactivity;
   }

   @Override
   public void onPasswordEntered(String value) {
      activity.passwordInput = value;
   }

   @Override
   public void onReset() {
      activity.changeFrontView(activity.titleView, R.string.bq);
   }

   @Override
   public void onStateChanged(boolean flag) {
      // true shows bk and sets pinResetPending; false shows bn and leaves the flag unchanged.
      if (flag) {
         activity.changeFrontView(activity.titleView, R.string.bk);
         activity.pinResetPending = true;
      } else {
         activity.changeFrontView(activity.titleView, R.string.bn);
      }
   }

   @Override
   public void onVisibilityChanged(boolean flag) {
      // true shows bl with a2 and posts message 0 after 200 ms; false shows bm and resets the
      // pattern view if one exists. In both cases pinResetPending is cleared afterwards.
      if (flag) {
         activity.changeFrontView(activity.titleView, R.string.bl,
               R.string.a2);
         activity.handler.sendEmptyMessageDelayed(0, 200);
      } else {
         activity.changeFrontView(activity.titleView, R.string.bm);
         if (activity.patternView != null) {
            activity.patternView.reset();
         }
      }
      activity.pinResetPending = false;
   }
}
