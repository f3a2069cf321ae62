/*
 * Restores one encrypted file to a free output path. process calls prepareOutput to pick the path,
 * check space and create the empty output file, then decrypt to stream the body after the header
 * into the cipher, then the cipher's decryptFile. On success the store row and encrypted file are
 * removed; on a later failure the output file is deleted instead.
 */
package com.fentarex.privacysecurity.secret.server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fentarex.privacysecurity.util.PathUtils;
import com.fentarex.privacysecurity.secret.FileHeader;
import com.fentarex.privacysecurity.secret.FileHeaderReader;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.db.SecretDatabase;
import com.fentarex.privacysecurity.secret.server.db.SecretStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptProcessor {

	private StreamCipher cipher;

	private HeaderWriter header;

	private SecretStore store;

	public DecryptProcessor(Context context) {
		store = new SecretDatabase(context);
	}

	private static boolean deleteFile(String path) {
		File file = new File(path);
		return file.exists() ? file.delete() : true;
	}

	/**
	 * Returns the cipher's code when the stream was opened, 1 without a cipher or header, 7 when
	 * no header can be read, 9 when the header version is not 256, and 11 if opening, skipping or
	 * decrypting throws.
	 */
	private int decrypt(SecretInfo info) {
		int errors;
		if ((header == null) || (cipher == null)) {
			errors = 1;
		} else {
			FileHeader fileHeader = FileHeaderReader.read(info.encryptPath);
			if (fileHeader == null) {
				errors = 7;
			} else if (fileHeader.version != 256) {
				errors = 9;
			} else {
				try {
					InputStream is = new FileInputStream(new File(info.encryptPath));
					// Skipping fileHeader.size bytes leaves the stream at the first encrypted
					// byte, so decryptStream sees only the body.
					is.skip(fileHeader.size);

					errors = cipher.decryptStream(info, is);
				} catch (Exception e) {
					e.printStackTrace();

					errors = 11;
				}
			}
		}
		return errors;
	}

	@SuppressLint({ "NewApi" })
	private static int prepareOutput(SecretInfo info) {
		int errors = 1;
		if ((info == null) || (info.originPath == null) || (info.encryptPath == null)) {
			return errors;
		}
		File encryptFile = new File(info.encryptPath);
		if ((!encryptFile.exists()) || (encryptFile.length() == 0L)) {
			errors = 2;
		} else {
			// Each try is built from the unchanged originPath: /sdcard/a/photo.jpg becomes
			// photo(1).jpg, then photo(2).jpg, and so on. At most 29 names are tried before
			// failing with 3.
			int num = 1;
			File originFile = new File(info.originPath);
			while ((originFile.exists()) && (num < 30)) {
				String rename = null;

				String path = info.originPath;
				if (TextUtils.isEmpty(path)) {
					rename = "";
				} else if (path.contains(File.separator)) {
					// Only the part after the last separator is checked for a dot, so
					// /sdcard/my.dir/readme becomes /sdcard/my.dir/readme(1) and the number never
					// lands inside the directory name.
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

				originFile = new File(rename);
				num++;
			}
			if (originFile.exists()) {
				errors = 3;
			} else {
				info.originPath = originFile.getAbsolutePath();

				// Needed space is the encrypted length minus 8. For example, 1008 bytes needs
				// 1000, and 1000 or fewer bytes available fails with 6.
				long space = encryptFile.length() - 8L;
				File cacheDir = originFile.getParentFile();
				if ((!cacheDir.exists()) && (!cacheDir.mkdirs())) {
					errors = 4;
				} else {
					long size = 0;
					try {
						size = PathUtils.getAvailableSpace(cacheDir.getAbsolutePath());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If the space query threw or gave 0, File.getFreeSpace is tried above API 8;
					// a result still at 0 gives 12.
					if ((size == 0L) && (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO)) {
						size = cacheDir.getFreeSpace();
					}
					if (size == 0L) {
						errors = 12;
					} else if (space >= size) {
						errors = 6;
					} else {
						boolean createFile = false;
						try {
							createFile = originFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (createFile) {
							return 0;
						}
						return 4;
					}
				}
			}
		}
		return errors;
	}

	public final int process(SecretInfo info) {
		int errors = prepareOutput(info);
		if (errors == 0) {
			errors = decrypt(info);
			// A failed decrypt deletes the empty or partial output file at the possibly renamed
			// originPath.
			if (errors != 0) {
				deleteFile(info.originPath);
			} else {
				if ((info == null) || (TextUtils.isEmpty(info.originPath)) || (TextUtils.isEmpty(info.encryptPath))) {
					errors = 12;
				} else {
					File encryptFile = new File(info.encryptPath);
					File originFile = new File(info.originPath);
					if (!encryptFile.exists()) {
						errors = 13;
					} else if (!this.cipher.decryptFile(encryptFile, originFile)) {
						errors = 14;
					} else {
						errors = 0;
					}
				}
				if (errors != 0) {
					deleteFile(info.originPath);
				} else {
					// The encrypted data and its row are removed only after both decryptStream and
					// decryptFile succeeded.
					this.store.delete(info.secretId);
					deleteFile(info.encryptPath);
					errors = 0;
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
