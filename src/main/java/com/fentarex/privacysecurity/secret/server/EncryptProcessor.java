/*
 * Encrypts one file into a new file. process runs prepareOutput to choose a free target path,
 * check space and create the empty target. It then inserts a store row, and encrypt writes the
 * header and the encrypted stream. Last come the cipher's encryptFile and verify. Any failure
 * after the row insert deletes both the row and the target file, and the row is marked confirmed
 * only at the end.
 */
package com.fentarex.privacysecurity.secret.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fentarex.privacysecurity.util.PathUtils;
import com.fentarex.privacysecurity.secret.ByteConverter;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.db.SecretDatabase;
import com.fentarex.privacysecurity.secret.server.db.SecretStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class EncryptProcessor {

	private StreamCipher cipher;

	private HeaderWriter header;

	private SecretStore store;

	public EncryptProcessor(Context context) {
		store = new SecretDatabase(context);
	}

	private static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() ? file.delete() : true;
	}

	/**
	 * Writes MAGIC, version 256, salt length, IV length, path byte count and path bytes, then
	 * whatever writeHeader adds, then the cipher output. Returns 0 when every write succeeds and
	 * 11 if any throws; the stream is closed either way.
	 */
	private int encrypt(SecretInfo info) {
		if ((header == null) || (cipher == null)) {
			return 1;
		}

		BufferedOutputStream os = null;

		byte[] version = ByteConverter.toBytes(256);
		byte[] saltLength = ByteConverter.toBytes(header.getSaltLength());
		byte[] ivLength = ByteConverter.toBytes(header.getIvLength());
		// getBytes uses the platform default charset, and the length field counts these bytes, not
		// characters.
		byte[] originPathBytes = info.originPath.getBytes();
		byte[] originPathSize = ByteConverter.toBytes(originPathBytes.length);

		try {
			File file = new File(info.encryptPath);
			os = new BufferedOutputStream(new FileOutputStream(file));

			os.write(HeaderWriter.MAGIC);
			os.write(version);
			os.write(saltLength);
			os.write(ivLength);
			os.write(originPathSize);
			os.write(originPathBytes);

			header.writeHeader(info, os);

			cipher.encryptStream(info, os);

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 11;
	}

	@SuppressLint("NewApi")
	private static int prepareOutput(SecretInfo info) {
		int errors = 1;
		if ((info == null) || (info.originPath == null) || (info.encryptPath == null)) {
			return errors;
		}

		File originFile = new File(info.originPath);
		if ((!originFile.exists()) || (originFile.length() == 0L)) {
			errors = 2;
			return errors;
		}
		int num = 1;
		File encryptFile = new File(info.encryptPath);
		// Uses the same numbered-suffix search as decryption, applied to encryptPath: if /x/a.dat
		// is taken, /x/a(1).dat is tried, up to 29 tries, else the result is 3.
		while ((encryptFile.exists()) && (num < 30)) {
			String rename = null;

			String path = info.encryptPath;
			if (TextUtils.isEmpty(path)) {
				rename = "";
			} else if (path.contains(File.separator)) {
				String dir = path.substring(path.lastIndexOf(File.separator), path.length());
				if (dir.contains(".")) {
					rename = path.substring(0, path.lastIndexOf(".")) + "(" + num + ")"
							+ path.substring(path.lastIndexOf("."));
				} else {
					rename = path + "(" + num + ")";
				}
			} else if (path.contains(".")) {
				rename = path.substring(0, path.lastIndexOf(".")) + "(" + num + ")"
						+ path.substring(path.lastIndexOf("."));
			} else {
				rename = path + "(" + num + ")";
			}

			encryptFile = new File(rename);
			num++;
		}

		if (encryptFile.exists()) {
			errors = 3;
			return errors;
		}
		info.encryptPath = encryptFile.getAbsolutePath();

		// Needed space is the source length plus 8. For example, 1000 bytes needs 1008 and fails
		// with 6 unless strictly more is available.
		long space = originFile.length() + 8L;
		File cacheDir = encryptFile.getParentFile();
		if (!cacheDir.exists()) {
			if (!cacheDir.mkdirs()) {
				errors = 4;
				return errors;
			}
			// The notice file is written only when this call created the directory, and errors
			// while writing it are only logged.
			File instruction = new File(cacheDir.getAbsolutePath(), "FolderInstruction.txt");
			if (!instruction.exists()) {
				if (!cacheDir.exists())
					cacheDir.mkdirs();
				if (cacheDir.isDirectory()) {
					try {
						instruction.createNewFile();
						FileOutputStream fos = new FileOutputStream(instruction);
						String fileFolderContent = "\n\nThe files under this directory are encrypted by Nimbus Vault, please do not delete, thank you!";
						try {
							fos.write(fileFolderContent.getBytes());
							fos.flush();
						} finally {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		long size = 0L;
		try {
			size = PathUtils.getAvailableSpace(cacheDir.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((size == 0L) && (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO)) {
			size = cacheDir.getFreeSpace();
		}
		if (size == 0L) {
			errors = 12;
		} else if (space >= size) {
			errors = 6;
		} else {
			boolean created = false;
			try {
				created = encryptFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			errors = created ? 0 : 4;
		}
		return errors;
	}

	public final int process(SecretInfo info) {
		int errors = prepareOutput(info);
		if (errors == 0) {
			// The row is inserted before any data is written, so on failure 15 only the empty
			// target needs deleting.
			if (!store.insert(info)) {
				deleteFile(info.encryptPath);
				errors = 15;
			} else {
				errors = encrypt(info);
				if (errors != 0) {
					store.delete(info.secretId);
					deleteFile(info.encryptPath);
				} else {
					if ((info == null) || (TextUtils.isEmpty(info.originPath)) || (TextUtils.isEmpty(info.encryptPath))) {
						errors = 12;
					} else {
						File originFile = new File(info.originPath);
						File encryptFile = new File(info.encryptPath);
						if (!originFile.exists()) {
							errors = 13;
						} else if (!this.cipher.encryptFile(originFile, encryptFile)) {
							errors = 14;
						} else {
							errors = 0;
						}
					}
					if (errors != 0) {
						store.delete(info.secretId);
						deleteFile(info.encryptPath);
					} else if (!store.exists(info.secretId)) {
						deleteFile(info.encryptPath);
						store.delete(info.secretId);
						errors = 15;
					} else if (!this.cipher.verify(info)) {
						deleteFile(info.encryptPath);
						store.delete(info.secretId);
						errors = 16;
					} else {
						store.markConfirmed(info.secretId);
						errors = 0;
					}
				}
			}
		}
		return errors;
	}

	public final void setCipher(StreamCipher cipher) {
		this.cipher = cipher;
	}

	public final void setHeader(HeaderWriter header) {
		this.header = header;
	}

}
