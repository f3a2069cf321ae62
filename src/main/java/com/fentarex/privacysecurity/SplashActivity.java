/*
 * Entry screen that gates the app behind the saved password. onCreate picks one of three layouts:
 * a PIN pad when a PIN exists and the unlock type is 1, a pattern grid when a pattern exists and
 * the type is 2, and otherwise a plain splash that moves to the password guide after two seconds.
 * A correct entry records the status bar height, opens MainActivity and may show an interstitial
 * or start loading one; three wrong entries in a row open the retrieval view. Whatever the branch,
 * onCreate also starts ad loading when possible and passes the ad config's retry count to
 * AccountSyncManager.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.fentarex.ads.loader.AdCache;
import com.fentarex.ads.loader.AdLoader;
import com.fentarex.ads.loader.AdRequest;
import com.fentarex.privacysecurity.cmview.CheckPinView;
import com.fentarex.privacysecurity.cmview.DisplayMode;
import com.fentarex.privacysecurity.cmview.LockPatternView;
import com.fentarex.privacysecurity.cmview.PatternCell;
import com.fentarex.privacysecurity.cmview.PatternListener;
import com.fentarex.privacysecurity.cmview.PinCheckListener;
import com.fentarex.privacysecurity.config.AdRequestFactory;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.password_retreive.PwdRetreiveActivity;
import com.fentarex.privacysecurity.password_retreive.PwdRetreiveView;
import com.fentarex.privacysecurity.repository.AppRepositoryProvider;
import com.fentarex.privacysecurity.util.AccountSyncManager;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.NetworkUtils;

import java.util.List;

public class SplashActivity extends Activity {
   public static String UNLCOK_NO_PWD = "unlcok_no_pwd";

   public static String UNLOCK_STYLE_PATTERN = "unlock_style_pattern";

   public static String UNLOCK_STYLE_PIN = "unlock_style_pin";

   /**
    * Every delayed step on this screen is posted to this handler. It is created before any branch
    * posts to it.
    */
   Handler handler;
   LockPatternView lockPatternView;
   PwdRetreiveView retrieveView;
   SplashLaunchTask splashLaunchTask;

   /**
    * Counts consecutive wrong entries and is shared by the PIN and pattern listeners. It goes back
    * to 0 when it reaches 3 and in onStart, so each visit starts a fresh count.
    */
   private int failCount = 0;

   /**
    * Besides hiding the view, this is where the retrieveView field gets assigned and given its
    * anchor, a row whose tap opens PwdRetreiveActivity. The wrong-entry handlers call
    * retrieveView.show(), so this must run after setContentView in the PIN and pattern branches.
    */
   private void hideRetrieveView() {
      retrieveView = (PwdRetreiveView) findViewById(R.id.e3);
      retrieveView.setVisibility(View.GONE);
      View offer = LayoutInflater.from(this).inflate(R.layout.cp, null);
      TextView offerText = (TextView) offer.findViewById(R.id.io);
      offerText.setText(R.string.b0);
      offerText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            retrieveView.dismiss();
            startActivity(new Intent(SplashActivity.this, PwdRetreiveActivity.class));
         }
      });
      retrieveView.setAnchor(offer);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }

   /**
    * Looks up e3 by id without storing it; only its visibility changes.
    */
   private void showRetrieveView() {
      View retrieve = findViewById(R.id.e3);
      retrieve.setVisibility(View.VISIBLE);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      PasswordManager passwordManager = PasswordManager
            .getInstance(getApplicationContext());
      AppRepositoryProvider.getInstance(getApplicationContext()).refresh();
      EventHub.getInstance().setListener(null);
      handler = new Handler();
      int unlockType = AppSettings.getInstance(getApplicationContext())
            .getUnlockType();
      // The saved secret and the chosen type must both match. For example, with a PIN saved but
      // type 2 and no pattern saved, neither lock branch applies and the guide splash runs
      // instead.
      if (passwordManager.isHavePinPwd() && unlockType == 1) {
         setContentView(R.layout.av);
         CheckPinView pinView = (CheckPinView) findViewById(R.id.d3);
         pinView.setListener(new PinCheckListener() {
            @Override
            public void onPinCorrect() {
               // Leaving for MainActivity happens 100 ms later on the handler, not inside the
               // listener callback.
               handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     // remember the status bar height before leaving
                     Rect rect = new Rect();
                     // rect.top of the visible display frame is the height taken by the status bar
                     // at the top of the window. It is stored in AppSettings so other screens can
                     // read it.
                     getWindow().getDecorView()
                           .getWindowVisibleDisplayFrame(rect);
                     AppSettings.getInstance(SplashActivity.this)
                           .setDecorHeight(rect.top);
                     Intent intent = new Intent();
                     // With CLEAR_TOP, if MainActivity is already in the task, the activities
                     // above it are removed rather than a second copy being stacked.
                     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                     intent.setClass(SplashActivity.this, MainActivity.class);
                     startActivity(intent);
                     // This screen finishes before the ad step, so pressing back from MainActivity
                     // does not come back to the lock screen.
                     finish();
                     AdLoader loader = AdLoader
                           .getInstance(getApplicationContext());
                     AdRequest config = AdRequestFactory.getInstance(
                           getApplicationContext()).getDefaultConfig();
                     String interstitialToggle = config
                           .getInterstitialToggle();
                     // The ad step runs only when the toggle is exactly "on". A loaded ad is
                     // shown; otherwise a load is started unless one is already running, so this
                     // unlock shows nothing but a later one may.
                     if (interstitialToggle.equals("on")) {
                        if (loader.isAdLoaded()) {
                           loader.getInterstitialAd().show();
                        } else if (!loader.isLoading()) {
                           loader.loadAd();
                        }
                     }
                  }
               }, 100);
            }

            @Override
            public void onPinWrong() {
               // Example: three wrong PINs raise failCount 1, 2, 3; at 3 it resets to 0 and the
               // retrieval view is shown, and a fourth wrong PIN starts over at 1.
               failCount++;
               // after three failures offer password retrieval
               if (failCount == 3) {
                  failCount = 0;
                  showRetrieveView();
                  retrieveView.show();
               }
            }
         });
         // Showing and then hiding leaves e3 gone. The hide call also assigns retrieveView, which
         // onPinWrong relies on.
         showRetrieveView();
         hideRetrieveView();
      } else if (passwordManager.bHavePatternPwd() && unlockType == 2) {
         setContentView(R.layout.au);
         lockPatternView = (LockPatternView) findViewById(R.id.cz);
         lockPatternView.setOnPatternListener(new PatternListener() {

            @Override
            public void onPatternCellAdded(List<PatternCell> pattern) {
            }

            @Override
            public void onPatternDetected(List<PatternCell> pattern) {
               // The cell list is turned into the string form that checkNinePwd compares against
               // the saved pattern.
               String strPatternPwd = LockPatternView.patternToString(pattern);
               if (PasswordManager.getInstance(getApplicationContext())
                     .checkNinePwd(strPatternPwd)) {
                  // remember the status bar height before leaving
                  Rect rect = new Rect();
                  getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                  AppSettings.getInstance(SplashActivity.this)
                        .setDecorHeight(rect.top);
                  Intent intent = new Intent();
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  intent.setClass(SplashActivity.this, MainActivity.class);
                  startActivity(intent);
                  finish();
                  AdLoader loader = AdLoader
                        .getInstance(getApplicationContext());

                  AdRequest config = AdRequestFactory.getInstance(
                        getApplicationContext()).getDefaultConfig();
                  String interstitialToggle = config.getInterstitialToggle();
                  if (interstitialToggle.equals("on")) {
                     if (loader.isAdLoaded()) {
                        loader.getInterstitialAd().show();
                     } else if (!loader.isLoading()) {
                        loader.loadAd();
                     }
                  }
               } else {
                  failCount++;
                  // after three failures offer password retrieval
                  if (failCount == 3) {
                     failCount = 0;
                     showRetrieveView();
                     retrieveView.show();
                  }
                  // A wrong pattern marks the grid as wrong and schedules SplashLaunchTask for
                  // 1000 ms later. The task is kept in a field so onPatternStart can cancel it.
                  lockPatternView.setDisplayMode(DisplayMode.Wrong);
                  splashLaunchTask = new SplashLaunchTask(SplashActivity.this);
                  handler.postDelayed(splashLaunchTask, 1000);
               }
            }

            @Override
            public void onPatternStart() {
               // Starting a new pattern within that second cancels the pending task. The null
               // check covers the first attempt, when no task has been created yet.
               if (splashLaunchTask != null) {
                  handler.removeCallbacks(splashLaunchTask);
               }
            }
         });
         showRetrieveView();
         hideRetrieveView();
      } else {
         setContentView(R.layout.at);
         // No matching password is set up: after 2000 ms this opens PassWordGuideActivity with a
         // custom transition and closes the splash.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               Intent intent = new Intent();
               intent.setClass(SplashActivity.this,
                     PassWordGuideActivity.class);
               startActivity(intent);
               overridePendingTransition(R.animator.g, R.animator.h);
               finish();
            }
         }, 2000);
      }
      // Ad setup runs after every branch, but only when the network is available and the Play
      // Store is installed. The app id from the default config is prefixed with "ca-app-pub-" and
      // passed to MobileAds.initialize together with this activity.
      if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
         if (AdCache.isPlayStoreInstalled(getApplicationContext())) {
            AdRequest defaultConfig = AdRequestFactory.getInstance(
                  getApplicationContext()).getDefaultConfig();
            String appId = "ca-app-pub-" + defaultConfig.getAppId();
            MobileAds.initialize(this, appId);
            // Any Throwable from the ad cache is printed and swallowed, so cache failures cannot
            // abort onCreate.
            try {
               AdCache cache = AdCache.getInstance(this);
               // The cache reloads ads with the default config only when resetIfExpired reports
               // true.
               if (cache.resetIfExpired()) {
                  cache.loadAds(defaultConfig);
               }
            } catch (Throwable e) {
               e.printStackTrace();
            }
            AdRequestFactory.getInstance(getApplicationContext()).refresh();
            AdLoader loader = AdLoader.getInstance(getApplicationContext());
            // Unlike the unlock path, this load checks only isAdLoaded and not isLoading.
            if (!loader.isAdLoaded()) {
               loader.loadAd();
            }
         }
      }
      // This runs on every launch, even offline, taking the retry count from the default ad
      // config.
      AccountSyncManager.getInstance(getApplicationContext()).setRetryCount(
            AdRequestFactory.getInstance(getApplicationContext())
                  .getDefaultConfig().getRetryCount());
   }

   @Override
   protected void onStart() {
      super.onStart();
      // Wrong entries are counted from zero each time the screen becomes visible.
      failCount = 0;
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      // Steps still pending when the splash closes, such as the guide launch after back, are dropped.
      handler.removeCallbacksAndMessages(null);
      super.onDestroy();
   }
}
