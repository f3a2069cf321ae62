/*
 * Previews a fingerprint-style disguise. fingerprintView gets a TouchDetector and a
 * FadeAnimationController, and the controller starts as soon as the screen opens. When the
 * detector's gesture fires, the activity vibrates, shows a toast and calls markWatchExceAnim on
 * AppSettings. It also slides the confirm button up. Tapping that button stores disguise type 200
 * and finishes; home finishes without storing.
 */
package com.fentarex.privacysecurity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.animation.FadeAnimationController;
import com.fentarex.privacysecurity.touch.TouchDetector;
import com.fentarex.privacysecurity.touch.TouchListener;
import com.fentarex.privacysecurity.util.AppSettings;

public class DisguiseFingerprintActivity extends SherlockActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a3);

        vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.k)));
        getSupportActionBar().setTitle(R.string.a8);

        hintView = (TextView) findViewById(R.id.bt);
        fingerprintView = (TextView) findViewById(R.id.bu);
        confirmButton = (TextView) findViewById(R.id.br);
        findViewById(R.id.bq).setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);

        // Touch detection is bound to fingerprintView, the same view the fade controller animates
        // below.
        final TouchDetector detector = new TouchDetector(fingerprintView);
        detector.initGestureHandler();
        detector.setListener(new TouchListener() {
            @Override
            public void onTrigger() {
                // This pattern waits 100 ms, vibrates 100 ms and plays once because the repeat
                // index is -1.
                long[] pattern = {100, 100};
                vibrator.vibrate(pattern, -1);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.ch), Toast.LENGTH_SHORT).show();
                AppSettings settings = AppSettings.getInstance(getApplicationContext());
                settings.markWatchExceAnim();

                // The button rises 200 px into place over 700 ms with an anticipate-overshoot
                // curve. fillAfter holds it at the end position, and it is made visible right
                // after the animation starts.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
                animation.setDuration(700);
                animation.setFillAfter(true);
                animation.setInterpolator(new AnticipateOvershootInterpolator());
                confirmButton.startAnimation(animation);
                confirmButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTimeout() {}
        });

        fingerprintView.setOnTouchListener(detector);
        // The fade animation is bound and started independently of the touch listener, so it runs
        // whether or not the gesture fires.
        final FadeAnimationController controller = new FadeAnimationController();
        controller.bindView(fingerprintView);
        controller.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the preview without calling setDisguiseType, so the stored disguise stays as
        // it was.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.br: {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.s), Toast.LENGTH_SHORT).show();
                AppSettings settings = AppSettings.getInstance(getApplicationContext());
		        // Type 200 marks this disguise; the other preview screen stores 100.
		        settings.setDisguiseType(200);
                finish();
            }
                break;
        }
    }

    Vibrator vibrator;
    TextView confirmButton;
    private TextView hintView;
    private TextView fingerprintView;
}
