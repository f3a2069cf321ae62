/*
 * Decryption worker whose hooks forward per-item progress and batch completion to the decrypt
 * callback held by SecretMasterImpl, logging any RemoteException.
 */
package com.fentarex.privacysecurity.secret.server;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.fentarex.privacysecurity.secret.SecretInfo;

final class DecryptThread extends WorkerThread {

	final SecretMasterImpl master;

	public DecryptThread(SecretMasterImpl secretMaster, Context context) {
		super(context);
		this.master = secretMaster;
	}

	@Override
	protected final void onItemStart(int total, int current, SecretInfo info) {
		if (this.master.decryptCallback != null) {
			try {
				this.master.decryptCallback.onFileDone(total, current, info);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onBatchComplete() {
		if (this.master.decryptCallback != null) {
			try {
				this.master.decryptCallback.onFinished();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onItemComplete(int total, int current, SecretInfo info) {
		// The MediaStore insert and the scan below run only when a callback is set and
		// onFileUpdate did not throw.
		if (this.master.decryptCallback != null) {
			try {
				this.master.decryptCallback.onFileUpdate(total, current, info.returnState, info);

				// For format 1 with returnState 0, the restored file is inserted as image/jpeg at
				// its possibly renamed originPath, and a media scanner broadcast is sent for that
				// path.
				switch (info.fileFormat) {
				case 1:
					if (info.returnState == 0) {
						ContentValues update = new ContentValues(2);
						update.put("mime_type", "image/jpeg");
						update.put("_data", info.originPath);
						try {
							this.master.resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, update);
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
						String uri = "file://" + info.originPath;
						Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri));
						this.master.context.sendBroadcast(updateIntent);
					}
					break;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
