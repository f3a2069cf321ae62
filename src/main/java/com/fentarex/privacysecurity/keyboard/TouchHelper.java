/*
 * Hides the soft keyboard of the given window once per touch gesture.
 */
package com.fentarex.privacysecurity.keyboard;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.fentarex.privacysecurity.PrivacySecurityApplication;

final public class TouchHelper {
	/**
	 * Set after the first hide on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL, so a
	 * repeated down within one gesture does not hide again.
	 */
	private boolean hidden;

	private InputMethodManager inputMethodManager = (InputMethodManager) PrivacySecurityApplication.getAppContext().
			getSystemService(Context.INPUT_METHOD_SERVICE);

	public final void hideSoftInput(final MotionEvent event,
			final IBinder binder) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!hidden) {
				inputMethodManager.hideSoftInputFromWindow(binder, 0);
				hidden = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			hidden = false;
			break;
		default:
			break;
		}
	}
}
