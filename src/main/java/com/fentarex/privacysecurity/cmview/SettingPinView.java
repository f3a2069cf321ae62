/*
 * Provides a numeric keypad for choosing a four-digit PIN and confirming it by entering it a
 * second time. Key presses build up the input buffer, four indicator images show how many digits
 * have been typed, and a text view fades between prompts. The first complete entry is stored in
 * firstPin and the second is compared with it; only a match passes the PIN to the
 * TextChangeListener. The busy flag blocks key presses while transitions run. Views are bound
 * either by the one-argument constructor or by onFinishInflate, and every other method relies on
 * that binding.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;

import java.util.ArrayList;
import java.util.List;

public class SettingPinView extends LinearLayout implements View.OnClickListener {
    
    private List<View> buttons;
    private ImageView dot1, dot2, dot3, dot4;
    private LinearLayout pinLayout;
    private final int removeMessage = 100;

    TextView messageView;
    /**
     * Fades the message out over 200 ms, then sets the joined text of all given string resources
     * and fades it back in over 200 ms; for example showMessage(a, b) shows the text of a directly
     * followed by the text of b.
     */
    private void showMessage(final int... strId) {
        AlphaAnimation ann = new AlphaAnimation(1.0F, 0.0F);
        ann.setDuration(200L);
        ann.setFillAfter(true);
        messageView.startAnimation(ann);
        // The text is swapped only when the fade-out ends, while the view is held fully
        // transparent.
        ann.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation ani2 = new AlphaAnimation(0.0F, 1.0F);
                ani2.setDuration(200L);
                ani2.setFillAfter(true);
                String str = "";
                for (int i = 0; i < strId.length; i++) {
                    str += getResources().getString(strId[i]);
                }
                messageView.setText(str);
                messageView.startAnimation(ani2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Digits typed in the current entry; cleared after each complete or rejected entry.
     */
    public StringBuilder input = new StringBuilder();
    /**
     * The first complete four-digit entry; null until the first entry or reset, and empty after
     * reset.
     */
    public String firstPin;
    /**
     * True while the first entry is collected, false while the confirmation is collected.
     */
    private boolean firstEntry = true;
    private TextChangeListener listener;
    private boolean active = true;
    private int count = 0;

    /**
     * While true, onClick ignores every key, including delete.
     */
    public boolean busy = false;

    /**
     * Returns to the first-entry stage. The buffer and dots are cleared only when the exit
     * animation on the PIN row ends, after which the prompt changes and the row animates back in.
     * busy is cleared at once, so keys pressed during that animation are still recorded and are
     * then discarded when it ends.
     */
    public final void reset() {
        firstEntry = true;
        busy = false;
        firstPin = "";
        final View view = findViewById(R.id.fu);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a3);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showMessage(R.string.bw);
                input.delete(0, input.length());
                setDotCount(0);
                Animation ani2 = AnimationUtils.loadAnimation(getContext(), R.anim.a2);
                findViewById(R.id.fu).startAnimation(ani2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);

    }

    /**
     * Shows the first count dots filled and the rest empty; for example count 2 fills dot1 and
     * dot2. Any value outside 1 to 4, including 0, leaves all four empty.
     */
    public final void setDotCount(int count) {
        dot1.setImageResource(R.drawable.fr);
        dot2.setImageResource(R.drawable.fr);
        dot3.setImageResource(R.drawable.fr);
        dot4.setImageResource(R.drawable.fr);
        switch (count) {
            case 1:
                dot1.setImageResource(R.drawable.fs);
                break;
            case 2:
                dot1.setImageResource(R.drawable.fs);
                dot2.setImageResource(R.drawable.fs);
                break;
            case 3:
                dot1.setImageResource(R.drawable.fs);
                dot2.setImageResource(R.drawable.fs);
                dot3.setImageResource(R.drawable.fs);
                break;
            case 4:
                dot1.setImageResource(R.drawable.fs);
                dot2.setImageResource(R.drawable.fs);
                dot3.setImageResource(R.drawable.fs);
                dot4.setImageResource(R.drawable.fs);
                break;
            default:
                break;
        }
    }

    public final void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Must run after the layout is inflated, since every lookup reads from it. Registers this view
     * as click listener for the eleven keys; the buttons list holds the PIN row followed by the
     * keys.
     */
    private void bindViews() {
        pinLayout = (LinearLayout) findViewById(R.id.fu);
        dot1 = (ImageView) findViewById(R.id.fw);
        dot2 = (ImageView) findViewById(R.id.fx);
        dot3 = (ImageView) findViewById(R.id.fy);
        dot4 = (ImageView) findViewById(R.id.fz);
        messageView = (TextView) findViewById(R.id.gu);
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

        buttons = new ArrayList<View>();
        buttons.add(pinLayout);
        buttons.add(findViewById(R.id.g6));
        buttons.add(findViewById(R.id.g7));
        buttons.add(findViewById(R.id.g_));
        buttons.add(findViewById(R.id.g8));
        buttons.add(findViewById(R.id.g1));
        buttons.add(findViewById(R.id.g9));
        buttons.add(findViewById(R.id.g5));
        buttons.add(findViewById(R.id.g4));
        buttons.add(findViewById(R.id.g2));
        buttons.add(findViewById(R.id.g0));
        buttons.add(findViewById(R.id.g3));
    }

    /**
     * On message 100 this view removes itself from its parent, which must be a ViewGroup; other
     * messages are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case removeMessage:
                    ((ViewGroup)getParent()).removeView(SettingPinView.this);
                    break;
            }
        }
    };


    /**
     * Only this constructor inflates and binds here; instances built from XML do it in
     * onFinishInflate instead.
     */
    public SettingPinView(Context context) {
        super(context);
        inflate(getContext(), R.layout.bq, this);
        bindViews();
    }

    public SettingPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Every key press is dropped while an animation or a finished confirmation holds busy.
        if(busy) {
            return;
        }
        // Each key id appends one digit to the buffer, and g3 removes the last digit if there is
        // one; other ids leave the buffer unchanged.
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
            case R.id.g9:
                input.append(6);
                break;
            case R.id.g8:
                input.append(4);
                break;
            case R.id.g_:
                input.append(3);
                break;
            default:
                break;
        }

        final String text = input.toString();
        // Example: typing 1, 2, 3, 4 fills the dots one by one, and the fourth digit stores "1234"
        // as firstPin and starts the move to the confirmation stage.
        if(firstEntry) {
            if (text.length() == 4) {
                firstEntry = false;
                firstPin = text;
                // busy is held until the PIN row has animated out and back in, so no digits reach
                // the buffer while it is being cleared.
                busy = true;
                setDotCount(text.length());

                busy = true;
                //kiem tra xem lan 2 la nhap lại pin
                final View view = findViewById(R.id.fu);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a3);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showMessage(R.string.bt);
                        input.delete(0, input.length());
                        setDotCount(0);
                        Animation ani2 = AnimationUtils.loadAnimation(getContext(), R.anim.a2);
                        ani2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                busy = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        findViewById(R.id.fu).startAnimation(ani2);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(anim);
            } else if (text.length() < 4) {
                setDotCount(text.length());
            } else if (text.length() > 4) {
            }
        } else if (text.length() == 4) {
            // In the confirmation stage only a four-digit buffer is checked against firstPin;
            // shorter buffers just update the dots.
            if(text.equals(firstPin)) {
                //Nhap xac nhan thanh cong.Mang pass word sang buoc tiep theo
                busy = true;
                // This branch leaves busy set, so after a match the keypad stays locked until
                // reset clears it.
                setDotCount(text.length());
                if (listener != null) {
                    listener.onTextChanged(input.toString());
                    // The success message is shown only when a listener is present.
                    showMessage(R.string.bv, R.string.a2);
                }
            }
            else {
                //Nhap xac nhan khong thanh cong. Thong bao confirm ko chinh xac. Xoa pass word roi lam lai.
                showMessage(R.string.bu);
                busy = true;
                // Animates the view fv; when it ends the buffer and dots are cleared and busy is
                // released, so the user retries the confirmation against the same firstPin.
                final View view = findViewById(R.id.fv);
                view.clearAnimation();
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a9);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        busy = false;
                        input.delete(0, input.length());
                        setDotCount(0);
                        showMessage(R.string.bt);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(anim);
                // All four dots stay filled while the animation plays, showing the rejected entry
                // until it is cleared.
                setDotCount(text.length());
            }
        } else if (text.length() < 4) {
            setDotCount(text.length());
        } else if(text.length() > 4) {
            //Nhap confirm ma unlength lon hon 4 xoa va bat dau lai
            input.delete(0, input.length());
            setDotCount(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        // Inflates and binds once the framework has finished the XML children, for instances made
        // by the two- or three-argument constructors.
        super.onFinishInflate();
        inflate(getContext(), R.layout.bq, this);
        bindViews();
    }
}
