/*
 * PIN version of the lock window: a CheckPinView takes the code and reports right or wrong through
 * PinCheckListener. A correct PIN, or a closed ad, posts a task delayed by 100 ms on a main-looper
 * Handler; that task unlocks the package in MonitorImpl and finishes the window. onCreate builds
 * the layout once. onStart reuses it for each new lock, clearing the entry, resetting the counters
 * and reapplying the padding and the disguise layout chosen in AppSettings.
 */
package com.fentarex.privacysecurity.window;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentarex.ads.loader.AdCache;
import com.fentarex.ads.loader.AdManager;
import com.fentarex.ads.callback.AdListener;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.config.EventLogger;
import com.fentarex.privacysecurity.cmview.CheckPinView;
import com.fentarex.privacysecurity.cmview.PinCheckListener;
import com.fentarex.privacysecurity.monitor.MonitorImpl;
import com.fentarex.privacysecurity.touch.TouchDetector;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.window.library.XWindowImpl;

public class PinUnlockWindow extends XWindowImpl implements View.OnClickListener, AdListener {

    /**
     * Counts wrong PINs since the last onStart, with no upper limit.
     */
    int failCount = 0;

    RelativeLayout contentLayout;
    boolean unlocked = false;
    public String packageName;
    public String appName;
    private int lockType;
    private RelativeLayout keypadLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout hintLayout;
    private boolean alternateMode = false;
    Handler handler;

    public PinUnlockWindow(Context cx, Object layoutParamsForView, Object windowAdapterForWM) {

        super(cx, layoutParamsForView, windowAdapterForWM);
        // Bound to the main looper, so the delayed unlock tasks run on the UI thread no matter
        // which thread builds the window.
        handler = new Handler(cx.getMainLooper());
    }

    /**
     * Follows the same disguise rules as the pattern window. Type 100 shows the tip text with the
     * app name as a trigger. Type 200 shows keypadLayout and puts the trigger on view bu. Type 300
     * hides contentLayout. Any other value changes no visibility. The type is read again on every
     * call.
     */
    private void refreshLayout() {

        Context context = getApplicationContext();
        lockType = AppSettings.getInstance(context).getDisguiseType();

        contentLayout = (RelativeLayout) findViewById(R.id.e8);
        keypadLayout = (RelativeLayout) findViewById(R.id.bs);
        tipLayout = (RelativeLayout) findViewById(R.id.bm);

        // Both detectors watch keypadLayout and call PinVibrateListener, which hides contentLayout
        // and vibrates.
        TouchDetector gestListener = new TouchDetector(keypadLayout);
        gestListener.initGestureHandler();
        gestListener.setListener(new PinVibrateListener(this));

        TouchDetector tipTouchDetector = new TouchDetector(keypadLayout);
        tipTouchDetector.initGestureHandler();
        tipTouchDetector.setListener(new PinVibrateListener(this));

        TextView tv;
        switch (lockType) {

            case 100: {

                contentLayout.setVisibility(View.VISIBLE);
                keypadLayout.setVisibility(View.GONE);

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

                keypadLayout.setVisibility(View.VISIBLE);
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
        // The unlock waits 100 ms on handler, while the show call below runs at once.
        handler.postDelayed(new Runnable() {
            public void run() {
                unlocked = true;
                MonitorImpl.getIns().unlock(PinUnlockWindow.this.packageName);
                PinUnlockWindow.this.finish();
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

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.an);
        setBackGround(findViewById(R.id.dz), R.drawable.a0);

        ((CheckPinView) mView.findViewById(R.id.d3)).setListener(new PinCheckListener() {
            @Override
            public final void onPinCorrect() {
                // Unlock and finish run 100 ms later on the main looper, not inside this callback.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        unlocked = true;
                        MonitorImpl.getIns().unlock(PinUnlockWindow.this.packageName);
                        PinUnlockWindow.this.finish();
                    }
                }, 100);
            }

            @Override
            public final void onPinWrong() {
                // A wrong PIN is only counted here; nothing else happens.
                failCount++;
            }
        });


        // The bottom padding equals the decor height, or 30 when that height is 0. For example, 0
        // gives 30 and 96 gives 96.
        int padding = AppSettings.getInstance(mContext)
                .getDecorHeight();
        ((CheckPinView) mView.findViewById(R.id.d3)).findViewById(R.id.ft).setPadding(0, 0, 0, padding == 0 ? 30 : padding);

        // The bundle must be non-null. Both keys are read after the listener is set, which is
        // enough because the listener reads packageName only when a PIN is checked.
        packageName = savedInstanceState.getString("pkgname");
        appName = savedInstanceState.getString("appName");

        // Runs last because case 100 shows appName.
        refreshLayout();
    }

    /**
     * Reuses the window for another lock. It clears the entered PIN, reapplies the padding in case
     * the decor height has changed, takes the new package and app name, and resets the counters
     * before rebuilding the layout.
     */
    @Override
    public synchronized void onStart(Bundle savedInstanceState) {

        super.onStart(savedInstanceState);

        ((CheckPinView) mView.findViewById(R.id.d3)).clear();


        int padding = AppSettings.getInstance(mContext)
                .getDecorHeight();
        ((CheckPinView) mView.findViewById(R.id.d3)).findViewById(R.id.ft).setPadding(0, 0, 0, padding == 0 ? 30 : padding);

        packageName = savedInstanceState.getString("pkgname");
        appName = savedInstanceState.getString("appName");
        failCount = 0;
        unlocked = false;

        refreshLayout();

    }

}
