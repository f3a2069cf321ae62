package com.fentarex.privacysecurity;

/**
 * Runnable that forwards to the activity's controller, so the step can be posted and run later.
 */
final class SplashLaunchTask implements Runnable {
	final SplashActivity activity;

	SplashLaunchTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		(activity.controller).proceed();
	}
}
