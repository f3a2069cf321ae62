/*
 * Calls owner.check() about every 200 ms until owner.mIsRunning is false; an interrupt is printed
 * and the loop goes on.
 */
package com.fentarex.privacysecurity.monitor;

final class MonitorThread  extends Thread {

	final MonitorImpl owner;

	MonitorThread(MonitorImpl monitorImpl) {
		this.owner = monitorImpl;
	}

	public final void run() {
		super.run();
		while (owner.mIsRunning) {
			owner.check();
			try {
				  Thread.sleep(200);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
