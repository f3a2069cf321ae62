/*
 * Runs on a worker thread and processes queued SecretInfo messages one at a time through the
 * factory's processors, reporting through its owner's hooks. It counts items as they are sent and
 * as they run. When the two counts meet, the batch ends and a quit message is scheduled two
 * minutes later.
 */
package com.fentarex.privacysecurity.secret.server;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fentarex.privacysecurity.util.AppLogger;
import com.fentarex.privacysecurity.secret.SecretInfo;

final class WorkerHandler extends Handler {

	final WorkerThread owner;

	private int processed;

	private int queued;

	WorkerHandler(WorkerThread owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		// Quitting the looper lets WorkerThread.run return, which ends the thread.
		if (3 == msg.what) {
			Looper.myLooper().quit();
		} else {
			SecretInfo info = (SecretInfo) msg.obj;
			if (info != null) {
				processed += 1;
				owner.onItemStart(this.queued, this.processed, info);
				int errors = 10;
				// Without a processor the default code is kept and nothing is logged
				processing: {
					switch (msg.what) {
					case 1:
						EncryptProcessor encryptProcessor = ProcessorFactory.getInstance(owner.context).getEncryptor(
								info.encryptArithmetic, info.fileFormat);
						if (encryptProcessor == null) {
							break processing;
						}
						errors = encryptProcessor.process(info);
						break;
					case 2:
						DecryptProcessor decryptProcessor = ProcessorFactory.getInstance(owner.context).getDecryptor(
								info.encryptArithmetic, info.fileFormat);
						if (decryptProcessor == null) {
							break processing;
						}
						errors = decryptProcessor.process(info);
						break;
					default:
						errors = 12;
						break;
					}
					if (0 != errors) {
						AppLogger.error("SecretMaster", "-->ERROR_CODE: " + errors + "<---\n" + info.toString());
					}
				}
				info.returnState = errors;

				owner.onItemComplete(this.queued, this.processed, info);

				// For example, three items sent give queued 3; after the third item both counters
				// reset, and any new item cancels the pending quit.
				if (this.processed == this.queued) {
					this.processed = 0;
					this.queued = 0;

					owner.onBatchComplete();

					sendEmptyMessageDelayed(3, 120000L);
				}
			}
		}
	}

	@Override
	public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		SecretInfo info = null;
		if ((msg.obj instanceof SecretInfo)) {
			info = (SecretInfo) msg.obj;
		}
		if (info != null) {
			queued += 1;
		}
		if (3 == msg.what) {
			removeMessages(1);
			removeMessages(2);
		} else {
			removeMessages(3);
		}
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

}
