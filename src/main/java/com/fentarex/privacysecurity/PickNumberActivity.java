/*
 * Hosts a PIN-entry view under an action bar with an up arrow, and passes PIN events to
 * NumberPinListener.
 */
package com.fentarex.privacysecurity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.cmview.SettingPinView;
import com.fentarex.privacysecurity.event.EventHub;

public class PickNumberActivity extends SherlockActivity {

	private SettingPinView pinView;
	private TextView titleView = null;
	private boolean canFinish = true;
	
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aj);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.k)));
		getSupportActionBar().setTitle(R.string.a6);
		
		titleView = (TextView)findViewById(R.id.gu);
		pinView = (SettingPinView)findViewById(R.id.d3);
		pinView.setListener(new NumberPinListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only KEYCODE_BACK is handled, and repeats are ignored. When canFinish is true the press is
		// handed to EventHub's back handler; otherwise it only clears the PIN, and the up arrow
		// behaves the same way.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (canFinish) {
				EventHub.getInstance().getBackHandler().finishActivity(this);
			} else {
				pinView.reset();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		if (item.getItemId() == android.R.id.home)
		{
			if (canFinish) {
				finish();
			} else {
				pinView.reset();
			}
			ret = true;
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the screen never resumes from the background with a PIN partly
		// entered.
		finish();
	}

}
