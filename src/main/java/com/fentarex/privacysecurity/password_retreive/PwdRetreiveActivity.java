/*
 * Screen for recovering a forgotten password by email. The user picks or types an address and
 * sends a request through an email app, then enters the six-character code they receive to reach
 * the unlock screen chosen in settings. onCreate wires the views and restores any running resend
 * countdown from the time stored in AppSettings. onClick handles the send, verify and
 * address-field taps. The address field can drop down a list of device accounts whose names look
 * like email addresses, and a touch or an edit collapses that list. The activity finishes whenever
 * it stops, so only AppSettings values carry over.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.PickNumberActivity;
import com.fentarex.privacysecurity.PickPatternActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.SplashActivity;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.keyboard.TouchHelper;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.CountdownTimer;
import com.fentarex.privacysecurity.util.EmailValidator;
import com.fentarex.privacysecurity.util.HashUtil;
import com.fentarex.privacysecurity.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwdRetreiveActivity extends SherlockActivity implements View.OnClickListener{
	Button sendButton;
	EditText emailInput;
	Button verifyButton;
	private EditText codeInput;
	LinearLayout accountPanel;
	List<Map<String, Object>> accountItems;
	private ListView accountListView;
	private TouchHelper touchHelper;
	private AccountManager accountManager;

	/**
	 * Device accounts cached by loadAccounts on the first fetch and reused each later time the
	 * list is opened.
	 */
	private Account accounts[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aq);
		// Registers a new PasswordRetrievePresenter with EventHub each time the screen is created.
		EventHub.getInstance().setCallback(new PasswordRetrievePresenter());
	
		// add back key to action bar
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setTitle(getResources().getString(R.string.b0));
		
		emailInput = (EditText) findViewById(R.id.dk);
		emailInput.setOnClickListener(this);
		
		String retreiveEmail = AppSettings.getInstance(this).getEmail();
		String bindedEmail = AppSettings.getInstance(this).getEmail();
		
		// A saved address is shown grey and disabled, so it cannot be edited on this screen.
		if(!TextUtils.isEmpty(retreiveEmail)){
			emailInput.setText(retreiveEmail);
			emailInput.setTextColor(0xff888888);
			emailInput.setEnabled(false);
		} else {
			emailInput.setText(bindedEmail);
		}
		
		sendButton = (Button) findViewById(R.id.dl);
		sendButton.setOnClickListener(this);
		
		// Resumes the resend lock if the last send was under 59000 ms ago. A send 20000 ms ago
		// leaves 59000 - 20000 = 39000 ms on the countdown. An older send, or none, leaves the
		// send button enabled.
		long timePast = System.currentTimeMillis() - AppSettings.getInstance(this).getPwdRetrieveCountdownTime();
		long interval = 59000;
		if(timePast < interval) {
			interval -= timePast;
			startCountdown(interval);
		}
		
		verifyButton = (Button) findViewById(R.id.dr);
		verifyButton.setOnClickListener(this);
		// Verify starts unclickable, and the code watcher below enables it only at exactly six
		// characters, so 5 or 7 characters keep it disabled.
		verifyButton.setClickable(false);
		codeInput = (EditText) findViewById(R.id.dp);
		
		accountPanel = (LinearLayout) findViewById(R.id.ds);
		accountListView = (ListView) findViewById(R.id.dt);
		
		touchHelper = new TouchHelper();

		codeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() == 6) {
					verifyButton.setClickable(true);
				} else {
					verifyButton.setClickable(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// The tapped index maps straight into accountItems because the adapter was built
				// from that list. Setting the text also fires the email watcher below.
				String selectAccountString = accountItems.get(index).get("account").toString();
				emailInput.setText(selectAccountString);
				hideAccountPanel();
			}
		});
		
		emailInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit of the address collapses an open account list.
				if(accountPanel.getVisibility() == View.VISIBLE) {
					hideAccountPanel();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}

	/**
	 * Accepts runs of letters and digits joined by separator characters, then an '@', then dotted
	 * domain labels and a final run of at least two letters. Any exception, such as
	 * Pattern.matcher throwing on a null input, yields false.
	 */
	private static boolean isValidEmail(String email) {
		boolean isValid = false;

		try {
			String expression = "^([a-z0-9A-Z]+[-|_|\\.])*[a-z0-9A-Z]+[-|_|\\.]?[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			CharSequence inputStr = email;
			Pattern pattern = Pattern.compile(expression);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isValid = true;
			}
		} catch (Exception e) {
			isValid = false;
		}

		return isValid;
	}
	
	/**
	 * Builds accountItems with one map keyed "account" for each account whose name passes
	 * isValidEmail. When there are no accounts, accountItems keeps its earlier value, which is
	 * null before the first load, and the caller then shows no list.
	 */
	private void loadAccounts() {
		if (accountManager == null) {
			accountManager = AccountManager.get(this);
		}
		if (accounts == null) {
			accounts = accountManager.getAccounts();
		}
		if (accounts != null && accounts.length > 0) {
			accountItems = new ArrayList<Map<String, Object>>();
			for (Account account : accounts) {
				Map<String, Object> item = new HashMap<String, Object>();
				String accountName = account.name;
				if (isValidEmail(accountName)) {
					item.put("account", accountName);
					accountItems.add(item);
				}
			}
		}
	}
	
	/**
	 * Locks the send button and shows the remaining whole seconds, truncated, so 38500 ms displays
	 * 38. onFinish re-enables the button with white text and its normal label.
	 */
	private void startCountdown(long millisInFuture){
		sendButton.setClickable(false);
		sendButton.setTextColor(this.getResources().getColor(R.color.v));
		new CountdownTimer(millisInFuture) {
			@Override
			protected void onTick(long millisUntilFinished) {
				String countdownString = getString(R.string.aj, (int)(millisUntilFinished / 1000));
				sendButton.setText(countdownString);
			}

			@Override
			protected void onFinish() {
				sendButton.setClickable(true);
				sendButton.setTextColor(Color.WHITE);
				sendButton.setText(getResources().getString(R.string.c8));
			}
		}.start();
	}
	
	public final void hideAccountPanel() {
		// Collapses the panel toward its top edge over 300 ms, and fill-after holds the collapsed
		// frame. GONE is set at once, so visibility checks see the panel hidden immediately.
		ScaleAnimation scaleAnimation = 
				new ScaleAnimation(1.0f, 1.0f,1.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.0f);

		scaleAnimation.setDuration(300);
		scaleAnimation.setFillAfter(true);
		accountPanel.startAnimation(scaleAnimation);
		accountPanel.setVisibility(View.GONE);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch first goes to TouchHelper with the email field's window token and collapses
		// an open list. The event still goes to super, so the views receive it.
		touchHelper.hideSoftInput(ev, emailInput.getWindowToken());
		if(accountPanel.getVisibility() == View.VISIBLE) {
			hideAccountPanel();
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.dl:
				String pwdRetreiveMail = emailInput.getText().toString();
				// An empty or malformed address only shows a toast and starts no countdown.
				if (TextUtils.isEmpty(pwdRetreiveMail) || !EmailValidator.isValid(pwdRetreiveMail)) {
					Toast.makeText(this, getResources().getString(R.string.ae), Toast.LENGTH_SHORT)
							.show();
				}else{
					boolean isNetAvaible = NetworkUtils.isNetworkAvailable(this);
					ConnectivityManager conn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
					// A device without Wi-Fi has no Wi-Fi network info.
					NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
					// Sending needs either connectivity reported by NetworkUtils or a connected
					// Wi-Fi network; with neither, only a toast is shown.
					if (!isNetAvaible && wifi != NetworkInfo.State.CONNECTED) {
						Toast.makeText(this, getResources().getString(R.string.bb), Toast.LENGTH_SHORT).show();
					} else {
						// The send time is stored before the countdown starts, so a recreated
						// screen can resume it in onCreate.
						AppSettings.getInstance(this).setPwdRetrieveCountdownTime(System.currentTimeMillis());
						startCountdown(59000);
						AppSettings.getInstance(this).setEmailTemp(pwdRetreiveMail);
						// The message body carries an MD5 of the saved address plus a fixed
						// suffix, then a comma and the entered address.
						String sn = AppSettings.getInstance(this).getEmail();
						String code = sn + "Aurora";
						code = HashUtil.md5(code);
						Intent data = new Intent(Intent.ACTION_SENDTO);
						data.setData(Uri.parse("mailto:retrieve@mail.example"));
						data.putExtra(Intent.EXTRA_SUBJECT, "Forgot pwd");
						data.putExtra(Intent.EXTRA_TEXT, code + "," + pwdRetreiveMail);
						// Opening the email app stops this activity, and onStop then finishes it,
						// while the stored send time keeps the countdown going.
						startActivity(data);
						Toast.makeText(this, "send email", Toast.LENGTH_LONG).show();
					}
				}
				break;
			
			case R.id.dr:
				String inputCode = codeInput.getText().toString();
				String verifyCode = AppSettings.getInstance(this).getAuthCode();
				// The stored code is compared with HashUtil.md5 of the entry rather than the raw
				// text. An empty entry or no stored code fails.
				if(TextUtils.isEmpty(inputCode) || TextUtils.isEmpty(verifyCode) || !verifyCode.equals(HashUtil.md5(inputCode))) {
					Toast.makeText(this, getResources().getString(R.string.ab), Toast.LENGTH_LONG).show();
				}else {
					// Clearing the stored code makes the same code fail next time, because an
					// empty verifyCode never matches.
					AppSettings.getInstance(this).setAuthCode("");
					Toast.makeText(this, getResources().getString(R.string.ac), Toast.LENGTH_SHORT).show();
					finish();
					Class<?> target = null;
					// Unlock type 1 opens the number picker and type 2 opens the pattern picker.
					if(AppSettings.getInstance(this).getUnlockType() == 1) {
						target = PickNumberActivity.class;
					} else if(AppSettings.getInstance(this).getUnlockType() == 2) {
						target = PickPatternActivity.class;
					}
					startActivity(new Intent(this, target));
				}
				break;
				
			case R.id.dk:
				// Opens the list only from the collapsed state, and only when at least one
				// matching account exists.
				if (accountPanel.getVisibility() == View.GONE) {
					//show account list
					loadAccounts();
					if (accountItems != null) { 
						SimpleAdapter arrayAdapter = new SimpleAdapter(this, accountItems, R.layout.br, new String[] { "account" }, new int[] { R.id.h5 });
						accountListView.setAdapter(arrayAdapter);
					} 
					if (accountItems != null && accountItems.size() > 0) {
						accountPanel.setVisibility(View.VISIBLE);
						// Expands from zero height anchored at the top, the reverse of
						// hideAccountPanel.
						ScaleAnimation scaleAnimation = 
								new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.0f); 

						scaleAnimation.setDuration(300);
						scaleAnimation.setFillAfter(true); 
						accountPanel.startAnimation(scaleAnimation);
					}
				}
				
				break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back finishes the screen and consumes the key. Other keys return false without reaching
		// super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button opens SplashActivity instead of returning to the previous
		// screen.
		if (item.getItemId() == android.R.id.home) {
			startActivity(new Intent(this, SplashActivity.class));
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		finish();
	}
}
