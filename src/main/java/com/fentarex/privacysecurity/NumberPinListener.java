/*
 * Saves a new PIN chosen in PickNumberActivity. Each text change schedules, 300 ms later, the same
 * sequence: store the value as the PIN, lock any app held in AppListFragment.currentApp, and set
 * the unlock type to 1, the value the splash screen checks for PIN. It then either hands over to
 * the EventHub callback for email entry or finishes the screen.
 */
package com.fentarex.privacysecurity;

import com.fentarex.privacysecurity.Fragment.AppListFragment;
import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.cmview.TextChangeListener;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;

final class NumberPinListener implements TextChangeListener {
   final PickNumberActivity activity;

   NumberPinListener(PickNumberActivity pickNumberActivity) {
      activity = pickNumberActivity;
   }

   @Override
   public void onTextChanged(final String value) {
      activity.handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            PasswordManager.getInstance(activity.getApplicationContext())
                  .setPinPwd(value);
            // The pending app is inserted into SelectionStore, marked locked and then cleared, so
            // a second run of this runnable does not insert it again.
            if (AppListFragment.currentApp != null) {
               SelectionStore selectionStore = new SelectionStore(
                     activity.getApplicationContext());
               selectionStore.insertEntry(AppListFragment.currentApp);
               AppListFragment.currentApp.isLocked = true;
               AppListFragment.currentApp = null;
            }
            AppSettings.getInstance(activity.getApplicationContext())
                  .setUnlockType(1);
            // Closing the screen and the email callback are exclusive: when an email is requested,
            // this runnable does not call finish.
            if (EmailValidator.shouldRequestEmail(activity)) {
               EventHub.getInstance().getCallback().showSetPasswordDialog(activity);
            } else {
               activity.finish();
            }
         }
      }, 300);
   }
}
