/*
 * A keypad button that shows either a text label or an icon, flanked by two side images that
 * animate in on press and hide again after release. Styled attributes are read only by the
 * two-argument constructor. onFinishInflate then inflates the child layout, applies the label or
 * icon, and registers this view as the touch listener for both. On release, reset runs at once if
 * the press lasted over 400 ms. Otherwise pendingReset lets the end of the press animation run it,
 * so a quick tap still lets the side images finish appearing before they hide.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.StyleableIds;

public class PinBtnEnterView extends RelativeLayout implements View.OnTouchListener {

    private int drawableRes;
    private int textColorRes;
    private int iconRes;
    private String labelText;

    private TextView textView;
    private ImageView iconView;
    ImageView leftImage;
    ImageView rightImage;

    private Context context;

    /**
     * Set on every release and cleared by reset. The press animation's end listener checks it to
     * run a deferred reset.
     */
    boolean pendingReset = false;

    public PinBtnEnterView(Context context) {
        super(context);
        this.context = context;
    }

    public PinBtnEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);

    }

    public PinBtnEnterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    /**
     * Plays the hide animation on both side images and makes them invisible. Both images are bound
     * in onFinishInflate, so calling this before inflation throws.
     */
    public final void reset() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.x);
        leftImage.startAnimation(animation);
        rightImage.startAnimation(animation);

        leftImage.setVisibility(View.INVISIBLE);
        rightImage.setVisibility(View.INVISIBLE);

        pendingReset = false;
    }


    /**
     * Reads the attributes through the context field rather than c, so the constructor must assign
     * this.context first. Index 0 is the label, 1 the side-image drawable (default gw), 2 the icon
     * (default 0, meaning none) and 3 the text color (default x).
     */
    private void init(Context c, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                StyleableIds.quadAttrs);

        labelText = array.getString(0);
        iconRes = array.getResourceId(2, 0);
        drawableRes = array.getResourceId(1, R.drawable.gw);
        textColorRes = array.getResourceId(3, R.color.x);
        array.recycle();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.co, this);
        textView = (TextView) findViewById(R.id.in);
        textView.setTextColor(Color.WHITE);
        iconView = (ImageView) findViewById(R.id.im);
        // An iconRes of 0 means no icon was given, or the instance did not come from the
        // two-argument constructor; in that case the label is shown. Otherwise the label is hidden
        // and the icon takes its place.
        if (iconRes == 0) {
            textView.setText(labelText);
        } else {
            textView.setVisibility(View.INVISIBLE);
            iconView.setImageResource(iconRes);
        }

        leftImage = (ImageView) findViewById(R.id.ik);
        rightImage = (ImageView) findViewById(R.id.il);

        leftImage.setImageResource(drawableRes);
        rightImage.setImageResource(drawableRes);

        // Only the label and the icon listen, so touches elsewhere in the button start no
        // animation.
        textView.setOnTouchListener(this);
        iconView.setOnTouchListener(this);
    }


    /**
     * Millisecond timestamp of the last ACTION_DOWN, compared against the time of ACTION_UP.
     */
    long pressTime = 0;

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(context.getResources().getColor(R.color.y));

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.v);
                // Fill-after keeps both side images at their final animated state instead of
                // snapping back.
                animation.setFillAfter(true);
                Animation animation2 = AnimationUtils.loadAnimation(getContext(), R.anim.w);
                animation2.setFillAfter(true);
                leftImage.startAnimation(animation2);
                rightImage.startAnimation(animation);
                // Only the left image's animation has this listener. When it ends, both side
                // images become visible and, if the finger was already lifted, the deferred reset
                // runs.
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        leftImage.setVisibility(View.VISIBLE);
                        rightImage.setVisibility(View.VISIBLE);

                        if (pendingReset) {
                            reset();
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(Color.WHITE);
                pendingReset = true;

                // Example: down at 1000 ms and up at 1500 ms gives 500 > 400, so reset runs now.
                // Up at 1300 ms gives 300, so the reset waits for the press animation to end.
                if (System.currentTimeMillis() - pressTime > 400) {
                    reset();
                }
                break;


        }

        // The result comes from this layout's own touch handling, not the touched child's. When it
        // is true, the child's own onTouchEvent is skipped.
        return super.onTouchEvent(motionEvent);
    }

}
