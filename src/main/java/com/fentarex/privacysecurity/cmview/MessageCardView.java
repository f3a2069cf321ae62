/*
 * Card with a title, an optional detail line and a check icon, built from an inflated layout. The
 * constructor applies text sizes and colors, then starts with the detail line and the icon hidden.
 * The setters reveal the detail line on demand and animate it with a shake. The checked flag
 * records the icon's last state, so that setIconState plays its pop animation only on a real
 * change and only while the icon is shown.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;

public final class MessageCardView extends RelativeLayout {
    private Context context;
    private TextView titleView, detailView;
    private ImageView iconView;
    private boolean checked;

    public MessageCardView(Context context) {
        super(context);
        this.context = context;
        // Passing this as the root attaches the layout to the card, so the lookups below find its
        // views.
        inflate(this.context, R.layout.bi, this);

        //init view
        titleView = (TextView) findViewById(R.id.gb);
        detailView = (TextView) findViewById(R.id.gc);
        iconView = (ImageView) findViewById(R.id.ga);

        //init text size and color
        final float titleSize = this.context.getResources().getDimension(R.dimen.bb);
        final int titleColor = this.context.getResources().getColor(R.color.at);
        final float detailSize = this.context.getResources().getDimension(R.dimen.ba);
        final int detailColor = this.context.getResources().getColor(R.color.a4);
        // Each view may be missing from the layout; every method skips absent views.
        if (titleView != null) {
            titleView.setText("");
            // getDimension already returns pixels, so the size is applied in pixels without
            // further scaling.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            titleView.setTextColor(titleColor);
        }
        if (detailView != null) {
            detailView.setText("");
            detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailSize);
            detailView.setTextColor(detailColor);
            // The check on an empty literal is always true, so the detail line always starts
            // hidden until setDetailText shows it.
            if (TextUtils.isEmpty("")) {
                detailView.setVisibility(View.GONE);
            }
        }

        if (iconView != null) {
            setIconVisible(false);
            // The icon was just hidden, so this call changes nothing and checked stays false.
            setIconState(false, false);
        }
    }

    public String getDetailText() {
        return detailView != null ? detailView.getText().toString() : null;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setIconVisible(boolean isVisible) {
        if (iconView != null) {
            if (isVisible) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * While the icon is GONE the call is ignored and checked is not updated, so
     * setIconVisible(true) must come first.
     */
    public void setIconState(boolean isChecked, boolean hasAnim) {
        if (iconView != null) {
            if (iconView.getVisibility() != View.GONE) {
                if (isChecked) {
                    iconView.setBackgroundResource(R.drawable.ff);
                } else {
                    iconView.setBackgroundResource(R.drawable.fe);
                }
                if (hasAnim && isChecked != this.checked) {
                    ScaleAnimation popAnimation =
                            new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F,
                                    Animation.RELATIVE_TO_SELF, 0.5F);
                    popAnimation.setDuration(400L);
                    popAnimation.setInterpolator(new OvershootInterpolator());
                    iconView.startAnimation(popAnimation);
                }
                // Stored after the comparison, so the next call compares against this state.
                this.checked = isChecked;
            }
        }
    }

    public void setDetailText(String detailText) {
        if (detailView != null) {
            if (detailView.getVisibility() == View.GONE) {
                detailView.setVisibility(View.VISIBLE);
            }
            detailView.setText(detailText);
        }
    }

    public boolean isIconChecked() {
        // A hidden or missing icon counts as unchecked, whatever was last set.
        return iconView != null ? (iconView.getVisibility() != View.GONE && this.checked) : false;
    }

    public void setDetailTextWithShake(String detailText) {
        if (detailView != null) {
            if (detailView.getVisibility() == View.GONE) {
                detailView.setVisibility(View.VISIBLE);
            }
            detailView.setText(detailText);

            // CycleInterpolator(1) runs one sine cycle over 200 ms, moving the text down to 5
            // pixels, up to -5 and back to rest.
            Animation animation = new TranslateAnimation(0, 0, 0, 5);
            animation.setDuration(200);
            animation.setInterpolator(new CycleInterpolator(1));
            detailView.startAnimation(animation);
        }
    }
}
