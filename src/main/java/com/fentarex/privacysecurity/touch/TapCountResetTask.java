/*
 * Runs on the Timer thread five seconds after scheduling, zeroing the shared tap count, ending and
 * clearing the owner's timer, and calling onTimeout.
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
		owner.timer.cancel();
		owner.timer = null;
		owner.callback.onTimeout();
	}
}
