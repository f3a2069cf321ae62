/*
 * Builds a cache file path for a URL. It uses the external cache directory when external storage
 * is mounted and the internal one otherwise, and names the file with the URL's MD5 hash plus its
 * extension.
 */
package com.fentarex.privacysecurity.theme;

import android.os.Environment;

import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.util.HashUtil;

import java.io.File;

public final class CacheFilePaths {
	public static String buildCachePath(String fileUrl) {
		String saveFilePath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveFilePath = PrivacySecurityApplication.getAppContext().getExternalCacheDir().getAbsolutePath();
		} else {
			saveFilePath = PrivacySecurityApplication.getAppContext().getCacheDir().getAbsolutePath();
		}
		return saveFilePath + File.separator
				+ (fileUrl == null ? null : 
					(HashUtil.md5(fileUrl) + ((fileUrl.lastIndexOf(".") > fileUrl.lastIndexOf(File.separator)) ? fileUrl.substring(fileUrl.lastIndexOf(".")) : "")));
	}
}
