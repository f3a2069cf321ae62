/*
 * Guides first-time setup of an unlock secret, either a pattern (the default) or a PIN, on a
 * full-screen screen that plays entrance animations and shows a guide button once the handler
 * receives a message. A toggle view attached to retreiveView flips between the two input panels
 * with rotate animations, resets the hidden input and withdraws the guide button. Clicking the
 * guide button stores passwordInput under the current passwordType, then either asks for a
 * recovery email in a dialog or opens MainActivity. Because onPause always finishes the activity,
 * a setup that is left in the background is discarded and must be started again.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentarex.ads.loader.AdLoader;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;
import com.fentarex.privacysecurity.cmview.EncryptedMailView;
import com.fentarex.privacysecurity.cmview.PinView;
import com.fentarex.privacysecurity.cmview.SetPatternView;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.password_retreive.PwdRetreiveView;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;

public class PassWordGuideActivity extends Activity implements View.OnClickListener {

	TextView titleView;
	PinView pinView;
	SetPatternView patternView;
	PwdRetreiveView retreiveView;
	TextView guideButton;
	
	Context context = this;
	private long lastBackPressTime = 0;
	
	/**
	 * These ids match the unlock type literals 1 and 2 that onClick passes to AppSettings, so keep
	 * the two in step if either changes.
	 */
	private final int pinTypeId = 1;
	private final int patternTypeId = 2;
	int passwordType;
	
	String passwordInput;
	/**
	 * While true, the back key clears the PIN input and restores the title instead of counting
	 * toward an exit.
	 */
	boolean pinResetPending = false;
	/**
	 * Records whether the guide button has slid into view. The toggle listener slides it back out
	 * only when this is true, and onClick uses it to choose between the email or launch path and a
	 * direct submit.
	 */
	boolean guideVisible = false;
	

	/**
	 * Each message slides the guide button up 200 px into place and marks it visible; the message
	 * contents are ignored. fillAfter keeps the button at its end position once the animation
	 * stops.
	 */
	Handler handler = new Handler() {

		
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 200, 0);
			translateAnimation.setDuration(700);
			translateAnimation.setFillAfter(true);
			translateAnimation.setInterpolator(new AnticipateOvershootInterpolator());
			guideButton.startAnimation(translateAnimation);
			guideButton.setVisibility(View.VISIBLE);
			guideButton.setClickable(true);
			guideVisible = true;
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ap);
		
		titleView = (TextView)findViewById(R.id.db);
		retreiveView = (PwdRetreiveView)findViewById(R.id.dg);
		guideButton = (TextView)findViewById(R.id.br);
		pinView = (PinView)findViewById(R.id.dd);
		retreiveView.resetIcon();
		pinView.setCallback(new GuideTextListener(this));
		
		// The toggle view is inflated here but shown through retreiveView.setAnchor. Its label at
		// R.id.io is set to the mode the user can switch to.
		final View view = LayoutInflater.from(this).inflate(R.layout.cp, null);
		view.findViewById(R.id.io).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				retreiveView.dismiss();
				// Moving from pattern to PIN: panel d9 rotates out by -130° around its
				// bottom-centre pivot and is set GONE when that ends, while d3 is made visible and
				// rotates in from 130°. The pattern is then cleared and the title fades to the PIN
				// prompt.
				if (passwordType == patternTypeId) {
					passwordType = pinTypeId;
					((TextView)view.findViewById(R.id.io)).setText(R.string.cq);
					RotateAnimation rotateAnimation = new RotateAnimation(0, -130, 
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
					rotateAnimation.setDuration(500);
					rotateAnimation.setInterpolator(new AnticipateInterpolator());
					rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							findViewById(R.id.d9).setVisibility(View.GONE);
						}
					});
					findViewById(R.id.d9).startAnimation(rotateAnimation);
					
					findViewById(R.id.d3).setVisibility(View.VISIBLE);
					RotateAnimation rotateAnimation2 = new RotateAnimation(130, 0, 
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
					rotateAnimation2.setDuration(500);
					rotateAnimation2.setFillAfter(true);
					rotateAnimation2.setInterpolator(new AnticipateInterpolator());
					findViewById(R.id.d3).startAnimation(rotateAnimation2);
					
					patternView.reset();
					fadeOutAndSetText(titleView,R.string.br);
				} else {
					((TextView)view.findViewById(R.id.io)).setText(R.string.cr);
					// The reverse move: d3 rotates out and d9 rotates in, and any PIN digits
					// already typed are cleared; the title fades back to the pattern prompt.
					passwordType = patternTypeId;
					RotateAnimation rotateAnimation = new RotateAnimation(0, -130, 
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
					rotateAnimation.setDuration(500);
					rotateAnimation.setInterpolator(new AnticipateInterpolator());
					rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							findViewById(R.id.d3).setVisibility(View.GONE);
						}
					});
					findViewById(R.id.d3).startAnimation(rotateAnimation);
					
					findViewById(R.id.d9).setVisibility(View.VISIBLE);
					RotateAnimation rotateAnimation2 = new RotateAnimation(130, 0, 
							Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
					rotateAnimation2.setDuration(500);
					rotateAnimation2.setFillAfter(true);
					rotateAnimation2.setInterpolator(new AnticipateInterpolator());
					findViewById(R.id.d9).startAnimation(rotateAnimation2);
					
					pinView.reset();
					fadeOutAndSetText(titleView,R.string.bq);
				}

				// Switching modes discards the finished input, so the guide button is slid 200 px
				// down out of view. fillAfter holds it there, and it takes no taps at its old place
				// until the next secret is confirmed.
				if (guideVisible) {
					TranslateAnimation slideOutAnimation = new TranslateAnimation(0, 0, 0, 200);
					slideOutAnimation.setDuration(700);
					slideOutAnimation.setFillAfter(true);
					slideOutAnimation.setInterpolator(new AnticipateOvershootInterpolator());
					guideButton.startAnimation(slideOutAnimation);
					guideButton.setClickable(false);
					
					guideVisible = false;
				}
			}
		});
		
		guideButton.setOnClickListener(this);
		
		retreiveView.setAnchor(view);
		// Pattern is the starting mode. This must agree with the toggle label and with which panel
		// the layout shows first.
		passwordType = patternTypeId;

		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = null;
		translateAnimation = new TranslateAnimation(0, 0, getResources().getDimension(R.dimen.bf), 0);
		translateAnimation.setDuration(800);
		translateAnimation.setFillAfter(true);
		translateAnimation.setStartOffset(1800);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setStartOffset(600);
		alpha.setDuration(600);
		alpha.setFillAfter(true);

		animationSet.addAnimation(alpha);
		animationSet.addAnimation(translateAnimation);

		findViewById(R.id.da).setVisibility(View.VISIBLE);
		// The intro is started directly here, and it is the only place in onCreate that starts it.
		startIntroAnimations();
		
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				findViewById(R.id.da).setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startIntroAnimations();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on every pause means the activity never resumes with a half-entered secret.
		finish();
	}
	
	/**
	 * Looks up patternView and attaches its listener on each call, so patternView is non-null only
	 * after the first call; the toggle's patternView.reset() depends on this. The pattern scales
	 * in from its centre over 500 ms while the title fades in after a 500 ms delay, and when the
	 * fade ends retreiveView drops in from 200 px above.
	 */
	private void startIntroAnimations() {
		patternView = (SetPatternView)findViewById(R.id.dc);
		patternView.setListener(new GuideInputListener(this));
		
		{
			ScaleAnimation patternAnimation = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			patternAnimation.setDuration(500);
			patternAnimation.setFillAfter(true);
			patternView.startAnimation(patternAnimation);
			
			patternView.setVisibility(View.VISIBLE);
		}
		{
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
			alpha.setStartOffset(500);
			alpha.setDuration(500);
			alpha.setFillAfter(true);
			alpha.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {	}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -200, 0);
					translateAnimation.setDuration(700);
					translateAnimation.setFillAfter(true);
					translateAnimation.setInterpolator(new AnticipateOvershootInterpolator());
					retreiveView.setAnimation(translateAnimation);
					
					retreiveView.setVisibility(View.VISIBLE);
				}
			});
			titleView.startAnimation(alpha);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Only KEYCODE_BACK is handled, and auto-repeats are ignored. Exiting needs two presses
		// within 2000 ms: a press at t=10000 shows the toast, and a second at t=11500 (1500 ≤
		// 2000) finishes. lastBackPressTime starts at 0, so the first press always shows the
		// toast.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (pinView != null && pinResetPending) {
				pinView.reset();
				fadeOutAndSetText(titleView,R.string.c_);
				pinResetPending = false;
			} else if (System.currentTimeMillis() - this.lastBackPressTime > 2000) {
				Toast.makeText(this, this.getResources().getString(R.string.bx), Toast.LENGTH_SHORT).show();
				this.lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Fades the view out over 200 ms, then replaces its text with the given string resources
	 * joined in order and fades it back in over 200 ms. For example, (a, b) yields the text of a
	 * followed by the text of b, and no ids yields an empty string.
	 */
	void fadeOutAndSetText(final TextView textView, final int...text) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
		textView.startAnimation(alphaAnimation);
		// The listener is attached after startAnimation, but the animation runs on later frames,
		// so onAnimationEnd still fires.
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AlphaAnimation alphaAnimation2 = new AlphaAnimation(0, 1);
				alphaAnimation2.setDuration(200);
				alphaAnimation2.setFillAfter(true);
				String fullText = "";
				for (int i=0; i<text.length; ++i)
				{
					fullText += context.getResources().getString(text[i]);
				}
				textView.setText(fullText);
				textView.startAnimation(alphaAnimation2);
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.br):
		{
			// The secret is saved before any branching, so both the email path and the launch path
			// start with it stored.
			if(passwordType == pinTypeId)
			{
				PasswordManager.getInstance(context.getApplicationContext()).setPinPwd(passwordInput);
				AppSettings.getInstance(context.getApplicationContext()).setUnlockType(1);
			}
			else
			{
				PasswordManager.getInstance(context.getApplicationContext()).setNinePwd(passwordInput);
				AppSettings.getInstance(context).setUnlockType(2);
			}

			if (guideVisible) {
				// On the email path, retreiveView slides 200 px up and is hidden before the
				// recovery-email dialog opens.
				if (EmailValidator.shouldRequestEmail(context)) {
					TranslateAnimation slideUpAnimation = new TranslateAnimation(0, 0, 0, -200);
					slideUpAnimation.setDuration(700);
					slideUpAnimation.setFillAfter(true);
					slideUpAnimation.setInterpolator(new AnticipateOvershootInterpolator());
					retreiveView.setAnimation(slideUpAnimation);
					retreiveView.setVisibility(View.INVISIBLE);
					
					//give a hint popup for email retrieving
					if (this != null && !isFinishing()) {
						final CustomDialogBuilder builder = new CustomDialogBuilder(this);
						builder.setTitle(R.string.ao);
						
						View dialogView = LayoutInflater.from(this).inflate(R.layout.bk, null);
						final View errorTextView = dialogView.findViewById(R.id.gh);
						final View editFrame = dialogView.findViewById(R.id.gg);
						final EditText editEmail = (EditText) dialogView.findViewById(R.id.gf);
						dialogView.findViewById(R.id.gj).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String email = editEmail.getText().toString();
								// An empty or malformed address tints the field frame, shows the
								// error text and shakes it, and the dialog stays open. A valid
								// address is handed on as typed: saveAccountAndExit stores it,
								// shows a toast and opens MainActivity.
								if (TextUtils.isEmpty(email) || !EmailValidator.isValidEmail(email))
								{
									editFrame.setBackgroundColor(getResources().getColor(R.color.a9));
									errorTextView.setVisibility(View.VISIBLE);
									Animation shakeAnimation = AnimationUtils.loadAnimation(PassWordGuideActivity.this, R.anim.a_);
									errorTextView.startAnimation(shakeAnimation);
								}
								else
								{
									EncryptedMailView.saveAccountAndExit(true, email, PassWordGuideActivity.this);
								}
							}
						});
						dialogView.findViewById(R.id.gi).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								submitEncryptedMail(false);
							}
						});
						editEmail.addTextChangedListener(new TextWatcher() {
							
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {
								// Any edit restores the normal frame colour that a failed
								// validation changed.
								editFrame.setBackgroundColor(getResources().getColor(R.color.aa));
							}
							
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {
								
							}
							
							@Override
							public void afterTextChanged(Editable s) {
								
							}
						});
						builder.setView(dialogView);
						builder.create().show();
					}
				} else {
					// rect.top is the top of the visible window frame, saved as the decor height
					// before leaving this screen.
					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					AppSettings.getInstance(this).setDecorHeight(rect.top);
					Intent intent = new Intent();
					// CLEAR_TOP removes any activities above an existing MainActivity so that it
					// is shown on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setClass(context, MainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.animator.g, R.animator.h);
					finish();
					AdLoader adLoader = AdLoader.getInstance(getApplicationContext());
					// An interstitial is shown only if one is already loaded. Otherwise a load is
					// started, unless one is already in progress, so repeated launches do not
					// queue duplicate requests.
					if (adLoader.isAdLoaded()) {
						adLoader.getInterstitialAd().show();
					} else if (!adLoader.isLoading()) {
						adLoader.loadAd();
					}
				}
			} else {
				// When the guide button was never slid in, the secret is saved and the account is
				// submitted with encryption on.
				submitEncryptedMail(true);
			}
		}
			break;

		default:
			break;
		}
		
	}

	/**
	 * A null address from df is passed on as an empty string, so saveAccountAndExit never receives
	 * null from here.
	 */
	public final void submitEncryptedMail(boolean bEncrypt)
	{
		final EncryptedMailView emailView = (EncryptedMailView) findViewById(R.id.df);
		final String emailInput = emailView.getEmail();
		
		EncryptedMailView.saveAccountAndExit(bEncrypt, emailInput == null ? "" : emailInput, this);
	}
	
}
