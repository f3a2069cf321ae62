/*
 * Checks the saved PIN or pattern using the same layouts and unlock-type rules as the splash
 * screen: type 1 with a PIN, type 2 with a pattern. A correct entry sends the WIDGET_CHANGE
 * broadcast and closes the screen. Wrong entries are never counted and never open password
 * retrieval; a wrong pattern is only marked and cleared.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.fentarex.privacysecurity.cmview.CheckPinView;
import com.fentarex.privacysecurity.cmview.DisplayMode;
import com.fentarex.privacysecurity.cmview.LockPatternView;
import com.fentarex.privacysecurity.cmview.PatternCell;
import com.fentarex.privacysecurity.cmview.PatternListener;
import com.fentarex.privacysecurity.cmview.PinCheckListener;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.util.AppSettings;

import java.util.List;

public class WidgetPwdActivity extends Activity {
   Handler handler;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      PasswordManager passwordManager = PasswordManager
            .getInstance(getApplicationContext());
      handler = new Handler();
      int unlockType = AppSettings.getInstance(getApplicationContext())
            .getUnlockType();
      if (passwordManager.isHavePinPwd() && unlockType == 1) {
         setContentView(R.layout.av);
         CheckPinView pinView = (CheckPinView) findViewById(R.id.d3);
         pinView.setListener(new PinCheckListener() {
            @Override
            public void onPinCorrect() {
               // The broadcast and finish run 100 ms later on the handler created in onCreate.
               handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     // Limited to this package, so the manifest's WidgetProvider receives it; no
                     // extras are attached.
                     sendBroadcast(new Intent(
                           "com.fentarex.privacysecurity.WIDGET_CHANGE").setPackage(getPackageName()));
                     finish();
                  }
               }, 100);
            }

            @Override
            public void onPinWrong() {
            }
         });
      } else if (passwordManager.bHavePatternPwd() && unlockType == 2) {
         setContentView(R.layout.au);
         // Declared final so that the delayed clearing runnable below can reach the grid.
         final LockPatternView view = (LockPatternView) findViewById(R.id.cz);
         view.setOnPatternListener(new PatternListener() {
            @Override
            public void onPatternCellAdded(List<PatternCell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternCell> pattern) {
               String strPatternPwd = LockPatternView.patternToString(pattern);
               if (PasswordManager.getInstance(getApplicationContext())
                     .checkNinePwd(strPatternPwd)) {
                  sendBroadcast(new Intent(
                        "com.fentarex.privacysecurity.WIDGET_CHANGE").setPackage(getPackageName()));
                  finish();
               } else {
                  // A wrong pattern stays in the wrong state for 500 ms and then the grid is
                  // cleared for another try. Each failure posts its own clearing runnable.
                  view.setDisplayMode(DisplayMode.Wrong);
                  handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        view.clearPattern();
                     }
                  }, 500);
               }
            }

            @Override
            public void onPatternStart() {
            }
         });
      }
   }
}
