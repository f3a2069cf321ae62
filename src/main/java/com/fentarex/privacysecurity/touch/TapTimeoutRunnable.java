/*
 * Runs on the UI thread after a tap's timeout expires.
 */
package com.fentarex.privacysecurity.touch;

final class TapTimeoutRunnable implements Runnable {

    final TapTimeoutTask parentTask;

    TapTimeoutRunnable(TapTimeoutTask task) {
        this.parentTask = task;
    }

    public final void run() {
    	
    	
    	// Reports onTimeout only when no press was shown. Either way it clears the press flag and
    	// ends and clears the timer, so a later tap can schedule a new one.
    	if (parentTask.owner.callback != null && ! parentTask.owner.pressShown) {
            parentTask.owner.callback.onTimeout();
    	}
        parentTask.owner.pressShown = false  ;
        parentTask.owner.timer.cancel();
        parentTask.owner.timer = null ;
    }
}
