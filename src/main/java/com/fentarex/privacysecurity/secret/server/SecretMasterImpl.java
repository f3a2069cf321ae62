/*
 * Queues encryption and decryption requests onto two worker threads. Each request becomes one
 * message on the thread's handler, with 1 for encrypt and 2 for decrypt. The workers read the
 * callbacks, context and resolver stored here. On creation it deletes each row returned by
 * listAll, together with that row's encrypted file.
 */
package com.fentarex.privacysecurity.secret.server;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Message;

import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretMasterCallback;
import com.fentarex.privacysecurity.secret.SecretMasterStub;
import com.fentarex.privacysecurity.secret.server.db.SecretDatabase;
import com.fentarex.privacysecurity.secret.server.db.SecretStore;

import java.io.File;
import java.util.List;

public class SecretMasterImpl extends SecretMasterStub {

	Context context;

	ContentResolver resolver;

	private EncryptThread encryptThread;

	private DecryptThread decryptThread;

	/**
	 * Replaced on each encrypt call, so the newest callback also receives reports for items still
	 * queued from an earlier batch.
	 */
	SecretMasterCallback encryptCallback;

	SecretMasterCallback decryptCallback;

	public SecretMasterImpl(Context context) {
		super();
		this.context = context;

		SecretStore store = new SecretDatabase(this.context);
		List<SecretInfo> secretInfos = store.listAll();
		for (int i = 0; i < secretInfos.size(); i++) {
			SecretInfo info = secretInfos.get(i);
			store.delete(info.secretId);
			File encryptFile = new File(info.encryptPath);
			if (encryptFile.exists()) {
				encryptFile.delete();
			}
		}

		resolver = this.context.getContentResolver();
	}

	@Override
	public final void cancel() {
		// Message 3 drops pending work and quits the looper; clearing the field makes the next
		// request start a fresh thread.
		if ((decryptThread != null) && (decryptThread.isAlive())) {
			decryptThread.getHandler().sendEmptyMessage(3);
			decryptThread = null;
		}
		if ((encryptThread != null) && (encryptThread.isAlive())) {
			encryptThread.getHandler().sendEmptyMessage(3);
			encryptThread = null;
		}
	}

	@Override
	public final void encrypt(SecretInfo[] infos, SecretMasterCallback callback) {
		encryptCallback = callback;
		// A new thread is started if none exists or the old one ended, for example after the idle
		// quit; getHandler then waits until its looper is ready.
		if ((encryptThread == null) || (!encryptThread.isAlive())) {
			encryptThread = new EncryptThread(this, context);
			encryptThread.start();
		}
		for (int i = 0; i < infos.length; i++) {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.obj = infos[i];
			encryptThread.getHandler().sendMessage(msg);
		}
	}

	@Override
	public final void decrypt(SecretInfo[] infos, SecretMasterCallback callback) {
		decryptCallback = callback;
		if ((decryptThread == null) || (!decryptThread.isAlive())) {
			decryptThread = new DecryptThread(this, context);
			decryptThread.start();
		}
		for (int i = 0; i < infos.length; i++) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = infos[i];
			decryptThread.getHandler().sendMessage(msg);
		}
	}

}
