/*
 * Detects a single tap followed by a press and reports to the TouchListener handed over by
 * setListener. onSingleTapUp marks a pending tap and, when no timer exists, schedules a
 * TapTimeoutTask for 2000 ms. onShowPress consumes the pending tap. The timeout side runs through
 * TapTimeoutTask and TapTimeoutRunnable, which read pressShown and reset timer.
 */
package com.fentarex.privacysecurity.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fentarex.privacysecurity.util.AppLogger;

import java.util.Timer;

/**
 * Detect press action specially: a tap followed by a press triggers the callback,
 * a tap without a press within the timeout reports a timeout.
 */
public final class PressGestureListener  extends
GestureDetector.SimpleOnGestureListener implements GestureCallback {

	private boolean tapPending =  false ;
	Timer  timer ;
	boolean pressShown = false ;

	public PressGestureListener(View view) {
		this.view = view;
	}
	

	
	TouchListener callback ;
	View view ;

	
	@Override
	public final boolean onDown(final MotionEvent e) {
		// Returning true reports the down as handled.
		return  true ;
	}

	@Override
	public final void onLongPress(final MotionEvent e) {
	}
	 
	

	
	@Override
	public final void onShowPress(final MotionEvent e) {
		AppLogger.log("", "press");
		super.onShowPress(e);
		pressShown = true ;
		 
		
		if (tapPending && callback != null)   
			callback.onTrigger();
		tapPending = false ;
		 
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		AppLogger.log("", "onclick");
		tapPending = true;
		
		if ( null == timer ) {
			timer = new Timer();
			timer.schedule(new TapTimeoutTask(this), 2000);
		}
		return true ;
	}

	@Override
	public final void setListener(TouchListener l) {
		callback = l;
		
	}

	
	 
}
