/*
 * Drives a repeating double flash on one bound view: a fade in, fade out, second fade in and
 * second fade out, each started from the end callback of the one before. bindView must run before
 * start, because start and every callback use the view it stores. The four AlphaAnimation fields
 * are built once in the constructor and reused on each cycle. restartEnabled is read only when the
 * last fade ends, and it decides whether the chain loops back to the first fade.
 */
package com.fentarex.privacysecurity.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public final class FadeAnimationController {
    
    /**
     * Package-visible stop flag. start() clears it, and only when it is true does the chain end
     * after the second fade out instead of looping.
     */
    boolean restartEnabled = false;
    
    private boolean running = false;
    
    private View view;
    
    AlphaAnimation fadeInAnimation;
    
    AlphaAnimation fadeOutAnimation;
    
    AlphaAnimation secondFadeInAnimation;
    
    AlphaAnimation secondFadeOutAnimation;
    
    /**
     * Each step's timing is its start offset plus a 400 ms duration: 2000+400, 200+400, 800+400
     * and 1500+400, so one full cycle lasts about 6100 ms. setFillAfter keeps each end alpha in
     * place while the next animation waits out its offset.
     */
    public FadeAnimationController() {
        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setFillAfter(true);
        fadeInAnimation.setDuration(400);
        fadeInAnimation.setStartOffset(2000);
        fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(400);
        fadeOutAnimation.setStartOffset(200);
        
        // double flash
        secondFadeInAnimation = new AlphaAnimation(0f, 1f);
        secondFadeInAnimation.setFillAfter(true);
        secondFadeInAnimation.setDuration(400);
        secondFadeInAnimation.setStartOffset(800);
        secondFadeOutAnimation = new AlphaAnimation(1f, 0f);
        secondFadeOutAnimation.setFillAfter(true);
        secondFadeOutAnimation.setDuration(400);
        secondFadeOutAnimation.setStartOffset(1500);
    }
    
    /**
     * Clears the stop flag, so every call loops again. It throws NullPointerException if bindView
     * has not set the view.
     */
    public final void start() {
        restartEnabled = false;
        view.startAnimation(fadeInAnimation);
    }
    
    public final void bindView(final View view) {
        this.view = view;
        
        // fade in -> fade out -> fade in -> fade out,
        // then start over unless restartEnabled is set
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Makes the view visible at the start of each cycle, including after the last
                // fade's end callback has set it GONE.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fadeOutAnimation);
            }
            
        });
        
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(secondFadeInAnimation);
            }
            
        });
        
        // second flash
        secondFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(secondFadeOutAnimation);
            }
            
        });
        
        secondFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!restartEnabled) {
                    // The first fade keeps its 2000 ms offset, so a new cycle waits two seconds
                    // before the view flashes again.
                    fadeInAnimation.setStartOffset(2000);
                    view.startAnimation(fadeInAnimation);
                }
                view.setVisibility(View.GONE);
            }
            
        });
        
    }
    
}
