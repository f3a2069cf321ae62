/*
 * Thread that runs a looper with a WorkerHandler; subclasses supply the progress hooks the handler
 * calls.
 */
package com.fentarex.privacysecurity.secret.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentarex.privacysecurity.secret.SecretInfo;

public abstract class WorkerThread extends Thread {

	Context context;

	private Handler handler;

	public WorkerThread(Context context) {
		this.context = context;
	}

	public final Handler getHandler() {
		// Polls every 20 ms until run has created the handler, so the thread must be started
		// before this is called.
		while (handler == null) {
			try {
				Thread.sleep(20L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return handler;
	}

	protected abstract void onItemStart(int total, int current, SecretInfo info);

	protected abstract void onItemComplete(int total, int current, SecretInfo info);

	protected abstract void onBatchComplete();

	@Override
	public void run() {
		Looper.prepare();

		handler = new WorkerHandler(this);

		Looper.loop();
	}

}
