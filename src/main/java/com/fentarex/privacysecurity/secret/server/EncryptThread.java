/*
 * Encryption worker whose hooks forward per-item progress and batch completion to
 * SecretMasterImpl's encrypt callback, logging any RemoteException.
 */
package com.fentarex.privacysecurity.secret.server;

import android.content.Context;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.fentarex.privacysecurity.secret.SecretInfo;

final class EncryptThread extends WorkerThread {

	final SecretMasterImpl master;

	public EncryptThread(SecretMasterImpl secretMaster, Context context) {
		super(context);
		this.master = secretMaster;
	}

	@Override
	protected final void onItemStart(int total, int current, SecretInfo info) {
		if (this.master.encryptCallback != null) {
			try {
				this.master.encryptCallback.onFileDone(total, current, info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onBatchComplete() {
		if (this.master.encryptCallback != null) {
			try {
				this.master.encryptCallback.onFinished();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onItemComplete(int total, int current, SecretInfo info) {
		// Nothing is reported, and nothing is removed from MediaStore, when no callback is set.
		if (this.master.encryptCallback != null) {
			try {
				this.master.encryptCallback.onFileUpdate(total, current, info.returnState, info);

				// For format 1 with returnState 0, the MediaStore image row whose _data equals the
				// original path is deleted; a RuntimeException from the resolver is logged, not
				// thrown.
				switch (info.fileFormat) {
				case 1:
					if (info.returnState == 0) {
						String where = "_data=?";
						String[] selectionArgs = new String[] { info.originPath };
						this.master.resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
								selectionArgs);
					}
					break;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

}
