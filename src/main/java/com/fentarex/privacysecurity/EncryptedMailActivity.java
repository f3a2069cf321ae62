/*
 * Hosts an EncryptedMailView and passes its address to EventHub's mail sender. A send request from
 * the view calls sendMail(true), while home or back calls sendMail(false). Every touch reaches the
 * view, together with one shared TouchHelper, before normal dispatch. onStop clears the temporary
 * email in AppSettings and finishes the activity.
 */
package com.fentarex.privacysecurity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.cmview.ActionCallback;
import com.fentarex.privacysecurity.cmview.EncryptedMailView;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.keyboard.TouchHelper;
import com.fentarex.privacysecurity.util.AppSettings;

public class EncryptedMailActivity extends SherlockActivity {
	private TouchHelper gestureTracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as);
		
		mailView = (EncryptedMailView)findViewById(R.id.de);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.ao);
		
		mailView.setListener(new ActionCallback() {
			@Override
			public void onSendRequested() {
				sendMail(true);
			}
		});
		
		gestureTracker = new TouchHelper();
	}
	
	public final void sendMail(boolean isThreatening) {
		String email = mailView.getEmail();
		// A null address becomes an empty string, so the sender always gets a non-null value.
		if (email == null)
			email = "";
		
		EventHub.getInstance().getMailSender().handleConfirm(isThreatening, email, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			sendMail(false);
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}
	
	private EncryptedMailView mailView;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// After sendMail(false), back still goes to the superclass, so normal back handling
			// continues.
			sendMail(false);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		final AppSettings settings = AppSettings.getInstance(getApplicationContext());
		// The temporary email is cleared whenever the screen stops, even if it is only covered.
		// finish then keeps this screen from being resumed.
		settings.setEmailTemp("");
		
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The view sees each event before the normal dispatch runs, and the return value comes
		// from that normal dispatch alone.
		mailView.handleTouch(event, gestureTracker);
		return super.dispatchTouchEvent(event);
	}
}
