/*
 * Lock window that asks for a drawn pattern before it unlocks a package, and can be covered by a
 * disguise layer chosen in AppSettings. onCreate inflates the layout, wires up the pattern
 * listener and reads the package and app name from the bundle. onStart reuses the window for a new
 * lock and clears the pattern, the counters and the layout. A correct pattern, or a closed ad,
 * tells MonitorImpl to unlock the package and finishes the window. A wrong pattern shows the error
 * state for one second.
 */
package com.fentarex.privacysecurity.window;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentarex.ads.loader.AdCache;
import com.fentarex.ads.loader.AdManager;
import com.fentarex.ads.callback.AdListener;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.config.EventLogger;
import com.fentarex.privacysecurity.cmview.DisplayMode;
import com.fentarex.privacysecurity.cmview.LockPatternView;
import com.fentarex.privacysecurity.cmview.PatternCell;
import com.fentarex.privacysecurity.cmview.PatternListener;
import com.fentarex.privacysecurity.monitor.MonitorImpl;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.touch.TouchDetector;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.window.library.XWindowImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PatternUnlockWindow extends XWindowImpl implements View.OnClickListener, AdListener {

    /**
     * Counts wrong patterns since the last onStart, with no upper limit.
     */
    int failCount = 0;
    LockPatternView patternView;
    RelativeLayout contentLayout;
    boolean unlocked = false;
    String packageName;
    /**
     * Holds the most recent pending reset, which onPatternStart cancels.
     */
    Timer resetTimer;
    private String appName;
    private int lockType;
    private RelativeLayout gestureLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout hintLayout;
    private List<PatternCell> cells = new ArrayList<PatternCell>();
    private boolean alternateMode = false;

    public PatternUnlockWindow(Context cx, Object layoutParamsForView, Object windowAdapterForWM) {
        super(cx, layoutParamsForView, windowAdapterForWM);
    }

    /**
     * Reads the disguise type on every call, so a changed setting takes effect at the next
     * onStart. Type 100 shows the tip text with the app name and makes that text a trigger. Type
     * 200 shows gestureLayout and puts the trigger on view bu. Type 300 hides contentLayout. Any
     * other value leaves every visibility as it is.
     */
    private void refreshLayout() {

        Context context = getApplicationContext();
        lockType = AppSettings.getInstance(context).getDisguiseType();

        contentLayout = (RelativeLayout) findViewById(R.id.e8);
        gestureLayout = (RelativeLayout) findViewById(R.id.bs);
        tipLayout = (RelativeLayout) findViewById(R.id.bm);

        // Both detectors watch gestureLayout. Either trigger runs PatternVibrateListener, which
        // hides contentLayout and vibrates once.
        TouchDetector gestListener = new TouchDetector(gestureLayout);
        gestListener.initGestureHandler();
        gestListener.setListener(new PatternVibrateListener(this));

        TouchDetector tipTouchDetector = new TouchDetector(gestureLayout);
        tipTouchDetector.initGestureHandler();
        tipTouchDetector.setListener(new PatternVibrateListener(this));

        TextView tv;
        switch (lockType) {

            case 100: {

                contentLayout.setVisibility(View.VISIBLE);
                gestureLayout.setVisibility(View.GONE);

                tipLayout.setVisibility(View.VISIBLE);

                tv = (TextView) findViewById(R.id.bo);
                tv.setText(mContext.getString(R.string.ay, appName));

                tv = (TextView) findViewById(R.id.bp);
                tv.setText(R.string.ci);
                tv.setOnTouchListener(tipTouchDetector);

                break;
            }
            case 200: {
                contentLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);

                gestureLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.bu).setOnTouchListener(gestListener);

                break;

            }
            case 300:
                contentLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void onAdClosed() {

        EventLogger.getInstance(getApplicationContext()).logEvent("screen_ad_close", System.currentTimeMillis());
        // Unlock and finish wait 100 ms on mHandler, while the show call below runs at once.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                unlocked = true;
                MonitorImpl.getIns().unlock(PatternUnlockWindow.this.packageName);
                PatternUnlockWindow.this.finish();
            }
        }, 100);
        if (alternateMode) {
            AdManager.getInstance(getApplicationContext()).show(null);
        } else {
            AdCache.getInstance(getApplicationContext()).show(null);
        }
    }

    @Override
    protected void initViewOrientation() {
        super.initViewOrientation();
        // Landscape hides this view; any other orientation shows it.
        if (mOri == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.e0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.e0).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cc: {

                if (hintLayout != null && hintLayout.getVisibility() == View.VISIBLE) {
                    findViewById(R.id.e1).setVisibility(View.VISIBLE);
                    hintLayout.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    /**
     * The bundle must be non-null and should carry the keys pkgname and appName.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.af);
        setBackGround(findViewById(R.id.dz), R.drawable.a0);

        patternView = (LockPatternView) findViewById(R.id.cz);
        // The listener reads packageName only when a pattern is complete, so setting it later in
        // this method is enough.
        patternView.setOnPatternListener(new PatternListener() {
            @Override
            public final void onPatternCellAdded(List<PatternCell> pattern) {
            }

            @Override
            public final void onPatternDetected(List<PatternCell> pattern) {
                String enteredPwd = LockPatternView.patternToString(pattern);
                PasswordManager pm = PasswordManager.getInstance(getApplicationContext());
                // A pattern that PasswordManager.checkNinePwd accepts unlocks the package and
                // closes the window.
                if (pm.checkNinePwd(enteredPwd)) {

                    unlocked = true;
                    MonitorImpl.getIns().unlock(packageName);
                    finish();

                } else {
                    patternView.setDisplayMode(DisplayMode.Wrong);
                    // Each failure creates a new Timer. Its task runs on the timer's own thread,
                    // so the reset is posted back to the view's UI thread one second after the
                    // error shows.
                    resetTimer = new Timer();
                    resetTimer.schedule(new TimerTask() {
                        public void run() {
                            patternView.post(new Runnable() {
                                public void run() {
                                    patternView.reset();
                                }
                            });
                        }
                    }, 1000);
                    failCount++;
                }
            }

            @Override
            public final void onPatternStart() {
                // Cancels the pending reset so that a stroke begun during the error second is not
                // wiped.
                if (resetTimer != null) resetTimer.cancel();

            }
        });

        packageName = savedInstanceState.getString("pkgname");
        appName = savedInstanceState.getString("appName");

        // Runs last because case 100 shows appName, which is read just above.
        refreshLayout();
    }

    /**
     * Runs when the window is reused for another lock. The new package and app name replace the
     * old ones, and the pattern, failure count and unlocked flag return to their starting state
     * before the layout is rebuilt.
     */
    @Override
    public synchronized void onStart(Bundle savedInstanceState) {

        super.onStart(savedInstanceState);

        packageName = savedInstanceState.getString("pkgname");
        appName = savedInstanceState.getString("appName");

        patternView.reset();
        patternView.clearPattern();
        failCount = 0;
        unlocked = false;

        refreshLayout();

    }
}
