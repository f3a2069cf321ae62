/*
 * Runs on the Timer thread five seconds after scheduling, zeroing the shared tap count and calling
 * onTimeout.
 */
package com.fentarex.privacysecurity.touch;

import java.util.TimerTask;

final class TapCountResetTask extends TimerTask {
	final FiveTapGestureListener owner;

	TapCountResetTask(FiveTapGestureListener own) {
		this.owner = own;

	}

	public final void run() {
		FiveTapGestureListener.tapCount = 0;
		owner.callback.onTimeout();
	}
}
