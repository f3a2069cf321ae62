/*
 * Timer-thread task that posts the timeout check to the owner's view, so the check runs on the UI
 * thread.
 */
package com.fentarex.privacysecurity.touch;

import java.util.TimerTask;

final class TapTimeoutTask extends TimerTask {
	final PressGestureListener owner;

	TapTimeoutTask(PressGestureListener own) {
		this.owner = own;
	}

	public final void run() {
		owner.view.post(new TapTimeoutRunnable(this));
	}
}
