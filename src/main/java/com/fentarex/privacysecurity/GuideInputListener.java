/*
 * Relays PatternSetupListener events to PassWordGuideActivity. It writes the activity's passwordInput
 * field, clears pinResetPending, switches the title text and schedules handler message 0.
 */
package com.fentarex.privacysecurity;

import com.fentarex.privacysecurity.cmview.PatternSetupListener;

final class GuideInputListener implements PatternSetupListener {
   final PassWordGuideActivity activity;

   GuideInputListener(PassWordGuideActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPasswordEntered(String value) {
      activity.passwordInput = value;
   }

   @Override
   public void onDrawingStarted() {
      activity.fadeOutAndSetText(activity.titleView, R.string.bq);
   }

   @Override
   public void onFirstPatternChecked(boolean longEnough) {
      // true shows bk; false shows bn. The PIN-reset flag belongs to PIN entry and is left alone.
      if (longEnough) {
         activity.fadeOutAndSetText(activity.titleView, R.string.bk);
      } else {
         activity.fadeOutAndSetText(activity.titleView, R.string.bn);
      }
   }

   @Override
   public void onConfirmChecked(boolean matched) {
      // true shows bl with a2 and posts message 0 after 200 ms; false shows bm and resets the
      // pattern view if one exists. In both cases pinResetPending is cleared afterwards.
      if (matched) {
         activity.fadeOutAndSetText(activity.titleView, R.string.bl,
               R.string.a2);
         activity.handler.sendEmptyMessageDelayed(0, 200);
      } else {
         activity.fadeOutAndSetText(activity.titleView, R.string.bm);
         if (activity.patternView != null) {
            activity.patternView.reset();
         }
      }
      activity.pinResetPending = false;
   }
}
