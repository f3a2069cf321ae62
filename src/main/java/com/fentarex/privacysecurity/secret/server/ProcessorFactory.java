/*
 * Process-wide singleton that builds and caches one encrypt and one decrypt processor per
 * algorithm and format pair, wiring in the default cipher and header writer for the supported
 * codes. getInstance uses double-checked locking and keeps the context from its first call.
 */
package com.fentarex.privacysecurity.secret.server;

import android.content.Context;
import android.util.SparseArray;

import com.fentarex.privacysecurity.secret.server.cipher.DefaultCipher;
import com.fentarex.privacysecurity.secret.server.header.DefaultHeaderWriter;

public class ProcessorFactory {

	private static ProcessorFactory instance;

	private SparseArray<EncryptProcessor> encryptors;

	private SparseArray<DecryptProcessor> decryptors;

	private Context context;

	private ProcessorFactory(Context context) {
		this.context = context;
		encryptors = new SparseArray<EncryptProcessor>();
		decryptors = new SparseArray<DecryptProcessor>();
	}

	public static ProcessorFactory getInstance(Context context) {
		if (instance == null) {
			synchronized (ProcessorFactory.class) {
				if (instance == null) {
					instance = new ProcessorFactory(context);
				}
			}
		}
		return instance;
	}

	public final EncryptProcessor getEncryptor(int arithmetic, int format) {
		// The cache key is arithmetic OR format, so 256 and 1 give 257; pairs with the same OR
		// share one processor.
		EncryptProcessor encryptor = encryptors.get(arithmetic | format);
		if (encryptor == null) {
			encryptor = new EncryptProcessor(this.context);
			// Only arithmetic 256 gets a cipher and only format 1 gets a header writer; with
			// either one missing, the processor's encrypt or decrypt step returns 1.
			switch (arithmetic) {
			case 256:
				encryptor.setCipher(new DefaultCipher());
				break;
			}
			switch (format) {
			case 1:
				encryptor.setHeader(new DefaultHeaderWriter());
				break;
			}
			encryptors.put(arithmetic | format, encryptor);
		}
		return encryptor;
	}

	public final DecryptProcessor getDecryptor(int arithmetic, int format) {
		DecryptProcessor decryptor = decryptors.get(arithmetic | format);
		if (decryptor == null) {
			decryptor = new DecryptProcessor(this.context);
			switch (arithmetic) {
			case 256:
				decryptor.setCipher(new DefaultCipher());
				break;
			}
			switch (format) {
			case 1:
				decryptor.setHeader(new DefaultHeaderWriter());
				break;
			}
			decryptors.put(arithmetic | format, decryptor);
		}
		return decryptor;
	}
}
