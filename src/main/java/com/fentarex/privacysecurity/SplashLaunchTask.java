package com.fentarex.privacysecurity;

/**
 * Runnable that clears the activity's pattern grid after a wrong pattern, so the step can be
 * posted and run later.
 */
final class SplashLaunchTask implements Runnable {
	final SplashActivity activity;

	SplashLaunchTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.lockPatternView.clearPattern();
	}
}
