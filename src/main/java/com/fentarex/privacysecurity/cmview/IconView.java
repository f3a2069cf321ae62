/*
 * Fills this frame layout with a four-image layout once inflation finishes. It then starts a
 * separately loaded animation resource on each image. The first image's animation listener does
 * nothing in any callback.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentarex.privacysecurity.R;

public class IconView extends FrameLayout {
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private ImageView fourthIcon;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.cv, this);
        firstIcon = ((ImageView) findViewById(R.id.iu));
        secondIcon = ((ImageView) findViewById(R.id.iw));
        thirdIcon = ((ImageView) findViewById(R.id.iv));
        fourthIcon = ((ImageView) findViewById(R.id.ix));

        // Each image gets its own Animation object. The second image runs the resource loaded
        // third and the third image runs the one loaded second, so swapping them changes which
        // image moves which way.
        Animation animationScale1 = AnimationUtils.loadAnimation(getContext(), R.anim.i);
        Animation animationTrans1 = AnimationUtils.loadAnimation(getContext(), R.anim.j);
        Animation animationTrans2 = AnimationUtils.loadAnimation(getContext(), R.anim.k);
        Animation animationTrans3 = AnimationUtils.loadAnimation(getContext(), R.anim.l);

        fourthIcon.startAnimation(animationTrans3);

        animationScale1.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {
            }

            public final void onAnimationRepeat(Animation animation) {
            }
        });

        firstIcon.startAnimation(animationScale1);
        secondIcon.startAnimation(animationTrans2);
        thirdIcon.startAnimation(animationTrans1);
    }
}
