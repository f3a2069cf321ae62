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
		EncryptProcessor e = encryptors.get(arithmetic | format);
		if (e == null) {
			e = new EncryptProcessor(this.context);
			switch (arithmetic) {
			case 256:
				e.setCipher(new DefaultCipher());
				break;
			}
			switch (format) {
			case 1:
				e.setHeader(new DefaultHeaderWriter());
				break;
			}
			encryptors.put(arithmetic | format, e);
		}
		return e;
	}

	public final DecryptProcessor getDecryptor(int arithmetic, int format) {
		DecryptProcessor d = decryptors.get(arithmetic | format);
		if (d == null) {
			d = new DecryptProcessor(this.context);
			switch (arithmetic) {
			case 256:
				d.setCipher(new DefaultCipher());
				break;
			}
			switch (format) {
			case 1:
				d.setHeader(new DefaultHeaderWriter());
				break;
			}
			decryptors.put(arithmetic | format, d);
		}
		return d;
	}
}
