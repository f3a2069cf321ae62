/*
 * Cipher contract used by the processors: encryption calls encryptStream, then encryptFile, then
 * verify; decryption calls decryptStream on a stream past the header, then decryptFile.
 */
package com.fentarex.privacysecurity.secret.server;

import com.fentarex.privacysecurity.secret.SecretInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract interface StreamCipher {

	public abstract boolean encryptFile(File originFile, File encryptFile);

	public abstract boolean decryptFile(File encryptFile, File originFile);

	public abstract int decryptStream(SecretInfo info, InputStream in) throws IOException;

	public abstract int encryptStream(SecretInfo info, OutputStream os) throws IOException;

	public abstract boolean verify(SecretInfo encryptInfo);
}
