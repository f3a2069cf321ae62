/*
 * Feeds a view's touch events to a GestureDetector whose handler reports to the TouchListener set
 * here. initGestureHandler must run before the first onTouch, because it creates both objects.
 */
package com.fentarex.privacysecurity.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TouchDetector implements View.OnTouchListener {
	private int mode;
	private View view;
	private TouchListener listener;
	private GestureDetector gestureDetector; 
	private GestureCallback  gestureHandler ;
	
	
	public TouchDetector(View inputView) {
		view = inputView;
	}
	
	public final void initGestureHandler() {
		// mode is set to 0 just before the switch, so the press handler is always the one built.
		mode = 0 ;
		switch (mode) {
		case 0:
			gestureHandler = new PressGestureListener(view);
			gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) gestureHandler);
			break;

		case 1:
			gestureHandler = new FiveTapGestureListener();
			gestureDetector = new GestureDetector((GestureDetector.OnGestureListener) gestureHandler);
			break;

		default:
			break;
		}

	}

	public final void setListener(TouchListener l) {
		listener = l;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// The listener is handed over on every event, so a setListener call made after init still
		// reaches the handler.
		gestureHandler.setListener(listener);
		gestureDetector.onTouchEvent(event);

		// Returning false leaves the event to the view's own handling.
		return false;
	}

}
