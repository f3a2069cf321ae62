/*
 * Thin shell that hands its lifecycle to a LayoutLockPresenter. The presenter is built with this
 * activity and receives its onCreate and onDestroy calls, so the lock screen's behaviour lives
 * there.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.os.Bundle;

import com.fentarex.privacysecurity.lockscreen.LayoutLockPresenter;
import com.fentarex.privacysecurity.lockscreen.LockActivityCallback;

public class UnlockActivity extends Activity {
   private LockActivityCallback lockCallback;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      lockCallback = new LayoutLockPresenter(this);
      lockCallback.onCreate(savedInstanceState);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      lockCallback.onDestroy();
   }
}
