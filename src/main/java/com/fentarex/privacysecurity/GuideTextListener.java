/*
 * Text-entry counterpart of GuideInputListener. Starting input sets pinResetPending; finishing
 * stores the value, clears the flag and posts handler message 0 after 200 ms.
 */
package com.fentarex.privacysecurity;

import com.fentarex.privacysecurity.cmview.PasswordTextListener;

final class GuideTextListener implements PasswordTextListener {
   final PassWordGuideActivity activity;

   GuideTextListener(PassWordGuideActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onInputFinished(String value) {
      activity.passwordInput = value;
      activity.handler.sendEmptyMessageDelayed(0, 200);
      activity.pinResetPending = false;
   }

   @Override
   public void onInputStarted() {
      activity.pinResetPending = true;
   }
}
