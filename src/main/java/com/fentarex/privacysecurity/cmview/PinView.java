/*
 * A four-digit PIN pad with two stages: the user first enters a PIN, then enters it again to
 * confirm it. onClick appends digits to input, and the dot row mirrors its length. At four digits
 * the code either stores the PIN as enteredPin and switches to confirming, or compares the digits
 * with enteredPin. busy blocks every key while the transition animations run, and each animation's
 * end listener clears input, redraws the dots and shows the next prompt. The callback hears when
 * the first PIN is set and when a matching confirmation arrives; reset returns the pad to the
 * first stage.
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

public class PinView extends LinearLayout implements View.OnClickListener  {

    // Element Views
    private LinearLayout dotRow;
    /**
     * The dots fill left to right as digits are entered.
     */
    private ImageView firstDot, secondDot, thirdDot, fourthDot;
    TextView messageView;

    // PIN Pad
    private List<View> buttons;

    /**
     * The message code the handler reacts to by removing this view from its parent.
     */
    private final int removeMessageId = 100;

    /**
     * Digits typed in the current attempt; cleared after each completed or rejected entry.
     */
    public StringBuilder input = new StringBuilder();
    /**
     * While true, onClick ignores every key, including delete.
     */
    public boolean busy = false;
    /**
     * True during the first entry, false while waiting for the confirming entry.
     */
    private boolean creatingPin = true;
    private boolean active = true;

    private int attempts = 0;

    /**
     * The PIN captured in the first stage and compared in the second; reset sets it to an empty
     * string.
     */
    public String enteredPin;

    private PasswordTextListener callback;

    /**
     * When it receives removeMessageId, it detaches this view from the view group that holds it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == removeMessageId) {
                ((ViewGroup) getParent()).removeView(PinView.this);
            }
        }
    };


    /**
     * Views built in code get no onFinishInflate call, so this constructor inflates the layout and
     * binds the views itself.
     */
    public PinView(Context context) {
        super(context);
        inflate(getContext(), R.layout.bn, this);
        bindViews();
    }

    /**
     * Instances inflated from XML inflate their layout and bind views in onFinishInflate instead.
     */
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fades the message out over 200 ms, then joins the given string resources in order with no
     * separator, sets the text and fades it back in over 200 ms. For example, showMessage(bv, a2)
     * shows both strings run together; with no ids the text becomes empty.
     */
    private void showMessage(final int... stringIds) {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0f);
        anim.setDuration(200);
        anim.setFillAfter(true);
        messageView.startAnimation(anim);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                anim.setDuration(200);
                anim.setFillAfter(true);

                String message = "";
                for (int k = 0; k < stringIds.length; k++) {
                    message += getResources().getString(stringIds[k]);
                }
                messageView.setText(message);

                messageView.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Every key, including the delete key g3, routes its clicks to onClick, which maps each id to
     * its digit.
     */
    private void bindViews() {
        // Bind Views
        dotRow = (LinearLayout) findViewById(R.id.fu);
        firstDot = (ImageView) findViewById(R.id.fw);
        secondDot = (ImageView) findViewById(R.id.fx);
        thirdDot = (ImageView) findViewById(R.id.fy);
        fourthDot = (ImageView) findViewById(R.id.fz);
        messageView = (TextView) findViewById(R.id.gu);

        // Bind buttons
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
        buttons.add(dotRow);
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
     * Returns to the first stage and unblocks the keys at once. Input and dots are cleared only
     * when the fu animation ends, so a digit pressed during that animation is appended and then
     * discarded.
     */
    public final void reset() {

        creatingPin = true;
        busy = false;
        enteredPin = "";

        View myBtn = findViewById(R.id.fu);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a3);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                showMessage(R.string.bw);

                input.delete(0, input.length());
                updateDots(0);

                View myBtn = findViewById(R.id.fu);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a2);
                myBtn.startAnimation(anim);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        myBtn.startAnimation(anim);
    }

    /**
     * First sets all four dots to the empty image, then fills the first count dots. A count of 0,
     * or anything above 4, leaves every dot empty; a count of 2 fills the first and second.
     */
    public final void updateDots(int count) {
        firstDot.setImageResource(R.drawable.gx);
        secondDot.setImageResource(R.drawable.gx);
        thirdDot.setImageResource(R.drawable.gx);
        fourthDot.setImageResource(R.drawable.gx);

        switch (count) {
            case 1:
                firstDot.setImageResource(R.drawable.gy);
                break;
            case 2:
                firstDot.setImageResource(R.drawable.gy);
                secondDot.setImageResource(R.drawable.gy);
                break;
            case 3:
                firstDot.setImageResource(R.drawable.gy);
                secondDot.setImageResource(R.drawable.gy);
                thirdDot.setImageResource(R.drawable.gy);
                break;
            case 4:
                firstDot.setImageResource(R.drawable.gy);
                secondDot.setImageResource(R.drawable.gy);
                thirdDot.setImageResource(R.drawable.gy);
                fourthDot.setImageResource(R.drawable.gy);
                break;
            default:
                break;
        }
    }

    public final void setCallback(PasswordTextListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {

        if (!busy) {
            // The ids do not map to digits in order: g1 appends 5 and g_ appends 3, for example.
            // g3 removes the last digit and does nothing when input is empty.
            switch (v.getId()) {
        /* Number Buttons */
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

            String userEnteredPin = input.toString();


            // The first stage: four digits capture the PIN, fewer only update the dots, and the
            // return below keeps this stage out of the confirm check.
            if (creatingPin) {
                if (userEnteredPin.length() == 4) {
                    creatingPin = false;
                    enteredPin = userEnteredPin;


                    // The pad stays locked through both animations and unlocks only when the
                    // fade-in's end listener clears busy.
                    busy = true;
                    updateDots(userEnteredPin.length());
                    busy = true;

                    View myBtn = findViewById(R.id.fv);
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a3);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Once the fv out-animation ends, the confirm prompt is shown, input
                            // and dots are cleared, and fv animates back in.
                            showMessage(R.string.bt);

                            input.delete(0, input.length());
                            updateDots(0);

                            View myBtn = findViewById(R.id.fv);
                            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a2);

                            anim.setAnimationListener(new Animation.AnimationListener() {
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

                            myBtn.startAnimation(anim);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    myBtn.startAnimation(anim);
                    // Fires straight away while the animation is still running, so listeners hear
                    // of the new PIN before the dots have been cleared.
                    if (callback != null) {
                        callback.onInputStarted();
                    }

                } else if (userEnteredPin.length() < 4) {
                    updateDots(userEnteredPin.length());

                } else if (userEnteredPin.length() > 4) {
                }

                return;

            }


            // The confirm stage: each set of four digits is checked against enteredPin.
            if (userEnteredPin.length() == 4) {

                if (userEnteredPin.equals(enteredPin)) {

                    // On a match, busy stays true and input is not cleared, so the pad stays
                    // locked with four filled dots until reset. The callback receives the input,
                    // which equals enteredPin, and the success message appears only when a
                    // callback is set.
                    busy = true;
                    updateDots(userEnteredPin.length());

                    if (callback != null) {
                        callback.onInputFinished(input.toString());
                        showMessage(R.string.bv, R.string.a2);
                    }

                } else {
                    // On a mismatch the error is shown and the pad locks. When the a9 animation
                    // ends, it unlocks, clears the input and shows the confirm prompt again. The
                    // stage stays on confirming, so the next four digits are checked against the
                    // same enteredPin.
                    showMessage(R.string.bu);

                    busy = true;

                    final View myBtn = findViewById(R.id.fv);
                    // Stops any animation still running on fv so the mismatch animation starts
                    // from the beginning.
                    myBtn.clearAnimation();
                    Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.a9);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            busy = false;
                            input.delete(0, input.length());
                            updateDots(0);
                            showMessage(R.string.bt);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    myBtn.startAnimation(anim);


                    // All four dots are shown filled while the mismatch animation plays.
                    updateDots(userEnteredPin.length());

                }

            } else if (userEnteredPin.length() < 4) {
                updateDots(userEnteredPin.length());

            } else if (userEnteredPin.length() > 4) {
                // Input longer than four digits is discarded in full rather than trimmed.
                input.delete(0, input.length());
                updateDots(0);
            }

        }
    }

    /**
     * Inflates the pad into this view and binds its keys after XML inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.bn,this);
        bindViews();
    }
}
