/*
 * Lets the user draw a pattern on a SettingSetPatternView and saves it as the unlock secret. One
 * ItemActionListener is registered on the view. A finished pattern (onTextInput) is stored through
 * PasswordManager, the unlock type is set to 2, and control either goes to the next routed step or
 * back to the caller, depending on whether an email is bound. The other callbacks only swap the
 * hint text, each with a 200 ms fade-out then fade-in on the shared hintView. Back and home route
 * to settings, and any stop finishes the screen.
 */
package com.fentarex.privacysecurity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.cmview.ItemActionListener;
import com.fentarex.privacysecurity.cmview.PatternCell;
import com.fentarex.privacysecurity.cmview.SettingSetPatternView;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;
import com.fentarex.privacysecurity.password.PasswordManager;

import java.util.ArrayList;
import java.util.List;

public class PickPatternActivity extends SherlockActivity {
    List<PatternCell> patternCells;
    TextView hintView;
    SettingSetPatternView patternView;

    public PickPatternActivity() {
        patternCells = new ArrayList<PatternCell>();
    }

    /**
     * Hands navigation to the shared EventHub router instead of only finishing; both the home
     * button and the back key go through here.
     */
    private void exitToSettings() {
        EventHub.getInstance().getRouter().finishActivity(this);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ai);
		patternView = (SettingSetPatternView)findViewById(R.id.d2);
		hintView = (TextView)findViewById(R.id.it);
		// Forced visible before any fade runs, because the fade animations below change alpha
		// only, never visibility.
		hintView.setVisibility(View.VISIBLE);
		patternView.setListener(new ItemActionListener() {
			@Override
			public void onTextInput(final String text) {
				// The drawn pattern arrives as a string. It is saved before unlock type 2 is
				// recorded, so if saving throws, the previous unlock type is left in place.
				PasswordManager.getInstance(PickPatternActivity.this.getApplicationContext()).setNinePwd(text);
				AppSettings.getInstance(PickPatternActivity.this).setUnlockType(2);
				
				// Without a stored recovery e-mail the router asks for one; with one the activity
				// just finishes and returns to whatever launched it.
				if (EmailValidator.shouldRequestEmail(PickPatternActivity.this)) {
            		EventHub.getInstance().getRouter().showSetPasswordDialog(PickPatternActivity.this);
            	} else {
            		PickPatternActivity.this.finish();
            	}
			}

			@Override
			public void onHeaderClick() {
				
				// Fades the hint out over 200 ms. setFillAfter keeps it faded until onAnimationEnd
				// swaps the text and fades it back in, so the text never changes while visible.
				final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);                            	                                
                animation.setDuration(200);
                animation.setFillAfter(true);
                hintView.startAnimation(animation);
                // The listener is attached right after startAnimation. This still catches the end,
                // because a view animation only begins when the next frame is drawn.
                animation.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationEnd(Animation anim) {
						AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);                            	                                
						alphaAnimation.setDuration(200);
		                alphaAnimation.setFillAfter(true);
		                // A header click always ends on hint bq, whatever text was showing before.
		                hintView.setText(PickPatternActivity.this.getResources().getString(R.string.bq));
		                hintView.startAnimation(alphaAnimation);
					}

					@Override
					public void onAnimationRepeat(Animation anim) {
						
					}

					@Override
					public void onAnimationStart(Animation anim) {
						
					}
                	
                });
			}

			@Override
			public void onCheckedChange(boolean checked) {
				// Checked picks hint bk and unchecked picks bn. Both use the same fade-out then
				// fade-in pair as onHeaderClick.
				if(checked){					
					final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);                            	                                
	                animation.setDuration(200);
	                animation.setFillAfter(true);
	                hintView.startAnimation(animation);
	                animation.setAnimationListener(new AnimationListener(){

						@Override
						public void onAnimationEnd(Animation anim) {
							AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);                            	                                
							alphaAnimation.setDuration(200);
			                alphaAnimation.setFillAfter(true);
			                hintView.setText(PickPatternActivity.this.getResources().getString(R.string.bk));
			                hintView.startAnimation(alphaAnimation);
						}

						@Override
						public void onAnimationRepeat(Animation anim) {
							
						}

						@Override
						public void onAnimationStart(Animation anim) {
							
						}
	                	
	                });
					
				}else{
					final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);                            	                                
	                animation.setDuration(200);
	                animation.setFillAfter(true);
	                hintView.startAnimation(animation);
	                animation.setAnimationListener(new AnimationListener(){

						@Override
						public void onAnimationEnd(Animation anim) {
							AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);                            	                                
							alphaAnimation.setDuration(200);
			                alphaAnimation.setFillAfter(true);
			                hintView.setText(PickPatternActivity.this.getResources().getString(R.string.bn));
			                hintView.startAnimation(alphaAnimation);
						}

						@Override
						public void onAnimationRepeat(Animation anim) {
							
						}

						@Override
						public void onAnimationStart(Animation anim) {
							
						}
	                	
	                });
				}
			}

			@Override
			public void onExpandChange(boolean expand) {
				// Only collapsing reacts; expanding leaves both the hint and the drawn pattern
				// untouched.
				if(!expand){
					final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);                            	                                
	                animation.setDuration(200);
	                animation.setFillAfter(true);
	                hintView.startAnimation(animation);
	                animation.setAnimationListener(new AnimationListener(){

						@Override
						public void onAnimationEnd(Animation anim) {
							AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);                            	                                
							alphaAnimation.setDuration(200);
			                alphaAnimation.setFillAfter(true);
			                // Collapsing shows hint bm, and right after the fade is scheduled it
			                // also clears whatever the user had drawn.
			                hintView.setText(PickPatternActivity.this.getResources().getString(R.string.bm));
			                hintView.startAnimation(alphaAnimation);
						}

						@Override
						public void onAnimationRepeat(Animation anim) {
							
						}

						@Override
						public void onAnimationStart(Animation anim) {
							
						}
	                	
	                });
	                // 重置所绘图形
	            	patternView.reset();
				}
			}
		});
		// The initial hint b2 is set after the listener is installed; each later callback replaces
		// it through the fades above.
		hintView.setText(R.string.b2);
		
		// Home is shown as an up affordance so that onOptionsItemSelected receives
		// android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable((new ColorDrawable(getResources().getColor(R.color.k))));
        getSupportActionBar().setTitle(R.string.bo);
	}
    

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means a half-drawn pattern is never resumed; the screen has to
		// be opened again.
		finish();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home routes to settings and returns true, so the superclass does not handle the same
		// item again.
		if(item.getItemId() == android.R.id.home){
			exitToSettings();
            return true;
        }
		return super.onOptionsItemSelected(item);
	}
	
	
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) 
    {
    	
        // Back routes to settings, then still falls through to super.onKeyDown, which keeps the
        // default handling for back as well as for every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	exitToSettings();
        }

        return super.onKeyDown(keyCode, event);
    }


	/**
	 * onStart, onResume and onPause add nothing beyond the superclass behaviour.
	 */
	@Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
	
}
