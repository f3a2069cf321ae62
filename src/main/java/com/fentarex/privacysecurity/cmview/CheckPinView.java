/*
 * Four-digit PIN keypad view. Taps on the inflated key views append digits to the shared input
 * buffer, the dot row mirrors its length, and once four digits are entered PasswordManager checks
 * them. A correct PIN only notifies the listener. A wrong one notifies it, sets locked so taps are
 * ignored, and plays a shake animation whose end callback unlocks the view and empties the input.
 * The child views exist only after onFinishInflate inflates the layout, so updateDots, clear and
 * onClick depend on that having run.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.password.PasswordManager;

import java.util.ArrayList;

public class CheckPinView extends RelativeLayout implements View.OnClickListener {

    private PinCheckListener listener;
    
    private ImageView pinDot1;
    
    private ImageView pinDot2;
    
    private ImageView pinDot3;
    
    private ImageView pinDot4;
    
    private LinearLayout dotRow;
    
    /**
     * Digits typed so far. It is public, and onClick, clear and the shake end callback all read or
     * change it.
     */
    public StringBuilder input = new StringBuilder();
    
    /**
     * While true, onClick ignores every tap. It is set on a wrong PIN and cleared by the shake end
     * callback or by clear().
     */
    public boolean locked = false;
    
    /**
     * Holds the dot row plus the eleven key views, collected only so they can be made visible
     * after inflation.
     */
    private ArrayList<View> keypadViews;
    
    public CheckPinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckPinView(Context context) {
        super(context);
    }
    
    // clear all
    public final void clear() {
        updateDots(0);
        input.delete(0, input.length());
        locked = false;
    }
    
    /**
     * Resets all four dots to gx, then sets the first length dots to gy. A length of 0 or above 4
     * leaves all four as gx; for example, 2 gives gy, gy, gx, gx.
     */
    public final void updateDots(int length) {
        // update dots
        pinDot1.setImageResource(R.drawable.gx);
        pinDot2.setImageResource(R.drawable.gx);
        pinDot3.setImageResource(R.drawable.gx);
        pinDot4.setImageResource(R.drawable.gx);
        
        switch (length) {
            case 1:
                pinDot1.setImageResource(R.drawable.gy);
                break;
            case 2:
                pinDot1.setImageResource(R.drawable.gy);
                pinDot2.setImageResource(R.drawable.gy);
                break;
            case 3:
                pinDot1.setImageResource(R.drawable.gy);
                pinDot2.setImageResource(R.drawable.gy);
                pinDot3.setImageResource(R.drawable.gy);
                break;
            case 4:
                pinDot1.setImageResource(R.drawable.gy);
                pinDot2.setImageResource(R.drawable.gy);
                pinDot3.setImageResource(R.drawable.gy);
                pinDot4.setImageResource(R.drawable.gy);
                break;
        }
    }
    
    public final void setListener(PinCheckListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        
        if (!locked) {
            
            // Key ids do not map to digits in order: g6 gives 1, g7 gives 2, g_ gives 3, g8 gives
            // 4, g1 gives 5, g9 gives 6, g5 gives 7, g4 gives 8, g2 gives 9 and g0 gives 0. g3
            // deletes the last digit and does nothing on empty input, and any other id appends
            // nothing.
            switch (v.getId()) {
            case R.id.g0:
                input.append(0);
                break;
            case R.id.g1:
                input.append(5);
                break;
            case R.id.g2:
                input.append(9);
                break;
            case R.id.g3:
                if (input.length() > 0) {
                    input.delete(input.length() - 1, input.length());
                }
                break;
            case R.id.g4:
                input.append(8);
                break;
            case R.id.g5:
                input.append(7);
                break;
            case R.id.g6:
                input.append(1);
                break;
            case R.id.g7:
                input.append(2);
                break;
            case R.id.g8:
                input.append(4);
                break;
            case R.id.g9:
                input.append(6);
                break;
            case R.id.g_:
                input.append(3);
                break;
            }
            
            String current = input.toString();
            // Checking starts at four characters; for example, g6, g7, g_, g8 give "1234", which
            // goes to checkPinPwd. A correct PIN leaves input and locked as they are, so one more
            // digit makes five characters, shows all dots as gx and is checked again until clear()
            // is called.
            if (current.length() >= 4) {
                
                updateDots(current.length());
                
                if (PasswordManager.getInstance(getContext()).checkPinPwd(current)) {
                    if (listener != null) {
                        listener.onPinCorrect();
                    }
                } else {
                    
                    if (listener != null) {
                        listener.onPinWrong();
                    }
                    
                    // wrong pin, lock the views
                    locked = true;
                    
                    // The shake plays on the fv view. Until it ends, locked keeps further taps
                    // from changing input.
                    final View target = findViewById(R.id.fv);
                    Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.a9);
                    shake.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Unlocking and emptying the input only here means a wrong PIN stays
                            // shown as four dots for as long as the shake runs.
                            locked = false;
                            // clear
                            input.delete(0, input.length());
                            updateDots(0);
                        }
                        
                    });
                    target.startAnimation(shake);
                    
                }
                
            } else {
                updateDots(current.length());
            }
            
        }
    
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Inflates the keypad layout into this view itself. Every findViewById below, and every
        // later updateDots call, needs these children.
        inflate(getContext(), R.layout.bf, this);
        
        pinDot1 = (ImageView) findViewById(R.id.fw);
        pinDot2 = (ImageView) findViewById(R.id.fx);
        pinDot3 = (ImageView) findViewById(R.id.fy);
        pinDot4 = (ImageView) findViewById(R.id.fz);
        dotRow = (LinearLayout) findViewById(R.id.fu);
        
        pinDot1.setImageResource(R.drawable.gx);
        pinDot2.setImageResource(R.drawable.gx);
        pinDot3.setImageResource(R.drawable.gx);
        pinDot4.setImageResource(R.drawable.gx);
        
        // Registers this view as the click listener on all eleven keys, so onClick receives every
        // key press.
        findViewById(R.id.g0).setOnClickListener(this);
        findViewById(R.id.g6).setOnClickListener(this);
        findViewById(R.id.g7).setOnClickListener(this);
        findViewById(R.id.g_).setOnClickListener(this);
        findViewById(R.id.g8).setOnClickListener(this);
        findViewById(R.id.g1).setOnClickListener(this);
        findViewById(R.id.g9).setOnClickListener(this);
        findViewById(R.id.g5).setOnClickListener(this);
        findViewById(R.id.g4).setOnClickListener(this);
        findViewById(R.id.g2).setOnClickListener(this);
        findViewById(R.id.g3).setOnClickListener(this);
        
        keypadViews = new ArrayList<View>();
        keypadViews.add(dotRow);
        keypadViews.add(findViewById(R.id.g6));
        keypadViews.add(findViewById(R.id.g7));
        keypadViews.add(findViewById(R.id.g_));
        keypadViews.add(findViewById(R.id.g8));
        keypadViews.add(findViewById(R.id.g1));
        keypadViews.add(findViewById(R.id.g9));
        keypadViews.add(findViewById(R.id.g5));
        keypadViews.add(findViewById(R.id.g4));
        keypadViews.add(findViewById(R.id.g2));
        keypadViews.add(findViewById(R.id.g0));
        keypadViews.add(findViewById(R.id.g3));
        
        for (int i = 0; i < keypadViews.size(); i++) {
            keypadViews.get(i).setVisibility(View.VISIBLE);
        }
    }

}
