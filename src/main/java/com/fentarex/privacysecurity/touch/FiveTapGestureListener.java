/*
 * Fires onTrigger on the fifth single tap. The first tap starts a five-second timer, whose
 * TapCountResetTask zeroes the count, ends and clears the timer so the next tap starts a new one,
 * and reports onTimeout.
 */
package com.fentarex.privacysecurity.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Timer;

 
public final class FiveTapGestureListener extends
		GestureDetector.SimpleOnGestureListener implements GestureCallback {

	/**
	 * Static, so every instance shares one count; the constructor zeroes it.
	 */
	static int tapCount = 0;

	TouchListener callback;
	volatile Timer timer;

	public FiveTapGestureListener() {
		tapCount = 0;
	}

	
	@Override
	public final boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public final void setListener(TouchListener l) {
		callback = l;

	}

	public final boolean onSingleTapUp(MotionEvent e) {

		tapCount++;
		
		if ( null == timer ) {
			timer = new Timer();
			timer.schedule(new TapCountResetTask(this), 5000);
		}
		
		if (tapCount == 5)   {
			callback.onTrigger();
			tapCount = 0; 
		}
		
		

		return true;
	}
 

}
