/*
 * Previews a disguise screen before the user adopts it. A TouchDetector on touchView calls
 * onTrigger when its gesture is recognised. onTrigger vibrates, shows a toast, calls
 * markWatchExceAnim on AppSettings and slides the confirm button into view. Tapping that button
 * stores disguise type 100 and closes the screen. Leaving through home finishes without storing
 * anything.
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
import com.fentarex.privacysecurity.touch.TouchDetector;
import com.fentarex.privacysecurity.touch.TouchListener;
import com.fentarex.privacysecurity.util.AppSettings;

public class DisguiseFcActivity extends SherlockActivity
	implements View.OnClickListener
{

	Vibrator vibrator;
	TextView confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a2);

		// The vibrator is fetched here, before the detector's listener can fire and use it.
		vibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.k)));
		getSupportActionBar().setTitle(R.string.a7);
		
		touchView = (TextView) findViewById(R.id.bp);
		confirmButton = (TextView) findViewById(R.id.br);
		findViewById(R.id.bq).setVisibility(View.VISIBLE);
		
		// The detector is built on touchView, prepared, and given its listener. Only at the end is
		// it attached as the touch listener, so it receives no touches before it is configured.
		TouchDetector detector = new TouchDetector(touchView);
		detector.initGestureHandler();
		detector.setListener(new TouchListener() {
			public void onTrigger() {
		        // In this pattern the first 100 ms is a delay and the second is vibration. A
		        // repeat index of -1 plays it once.
		        long[] pattern = {100, 100};
		        vibrator.vibrate(pattern, -1);
		        Toast.makeText(getApplicationContext(), getResources().getString(R.string.ch), Toast.LENGTH_SHORT).show();
		        AppSettings settings = AppSettings.getInstance(getApplicationContext());
		        settings.markWatchExceAnim();
		        
		        // The button starts 200 px below its place and moves up over 700 ms. The
		        // interpolator pulls back first and overshoots before settling, and fillAfter
		        // keeps the end position.
		        TranslateAnimation animation = new TranslateAnimation(0, 0, 200, 0);
		        animation.setDuration(700);
		        animation.setFillAfter(true);
		        animation.setInterpolator(new AnticipateOvershootInterpolator());
		        confirmButton.startAnimation(animation);
		        confirmButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTimeout() {
			}
		});
		touchView.setOnTouchListener(detector);
		
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	private TextView touchView;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.br:
	        Toast.makeText(getApplicationContext(), getResources().getString(R.string.s), Toast.LENGTH_SHORT).show();
			AppSettings settings = AppSettings.getInstance(getApplicationContext());
	        // Type 100 marks this disguise; the fingerprint preview stores 200 instead.
	        settings.setDisguiseType(100);
			finish();
			break;
		}
	}

}
