package com.fentarex.privacysecurity.password;

import android.content.Context;
import android.text.TextUtils;

import com.fentarex.privacysecurity.util.AppSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordManager {

	private static PasswordManager mPasswordManager;
	private Context mContext;
	private AppSettings mGlobPre = null;
	
	PasswordManager(Context paramContext) {
		mContext = paramContext;
		mGlobPre = AppSettings.getInstance(mContext);
	}

	
	public static synchronized PasswordManager getInstance(Context paramContext) {
		if (mPasswordManager != null) {
			return mPasswordManager;
		} else {
			return new PasswordManager(paramContext);
		}
	}

	/**
	 *  get md5 string
	 * */
	public static String getMd5(String paramString) {
		MessageDigest localMessageDigest = null;
		try {
			localMessageDigest = MessageDigest.getInstance("MD5");
			localMessageDigest.reset();
			localMessageDigest.update(paramString.getBytes());
		} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
			localNoSuchAlgorithmException.printStackTrace();
		}

		String result = null;
		if (localMessageDigest != null) {
			StringBuffer localStringBuffer = new StringBuffer();
			byte[] arrayOfByte = localMessageDigest.digest();
			for (int i = 0; i < arrayOfByte.length; ++i) {
				if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
					localStringBuffer.append("0").append(
							Integer.toHexString(0xFF & arrayOfByte[i]));
				} else {
					localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte[i]));
				}
			}
			result = localStringBuffer.toString();
		}
		return result;
	}

	/**
	 *  whether have a nine pud
	 * */
	public boolean bHavePatternPwd() {
		boolean result = TextUtils.isEmpty(mGlobPre.getPattern())? false:true;
		return result;
	}


	/**
	 *  check nine code
	 * */
	public boolean checkNinePwd(String paramString) {
		boolean result = false;
		if (!TextUtils.isEmpty(paramString)) {
			paramString = getMd5(paramString);
			String pwd = mGlobPre.getPattern();
			if ((!TextUtils.isEmpty(paramString))
					&& (!TextUtils.isEmpty(pwd))) {
				if (paramString.equals(pwd)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 *  check pin code
	 * */
	public boolean checkPinPwd(String paramString) {
		boolean result = false;
		paramString = getMd5(paramString);
		String pwd = mGlobPre.getPin();

		if ((!TextUtils.isEmpty(paramString))
				&& (!TextUtils.isEmpty(pwd))) {
			if (paramString.equals(pwd)) {
				result = true;
			}
		}
		return result;
	}

	/**
	 *  whether have a pin pwd
	 * */
	public boolean isHavePinPwd() {
		boolean result = TextUtils.isEmpty(mGlobPre.getPin())? false:true;
		return result;
	}


	public boolean setHelperQuesion(String paramString1, String paramString2,
			String paramString3) {
		return false;
	}

	/**
	 * save the MD5 of the nine pwd to mGlobPre
	 * */
	public void setNinePwd(String paramString) {
		mGlobPre.setPattern(getMd5(paramString));
	}

	/**
	 * save the MD5 of a non-empty pin pwd to mGlobPre
	 * */
	public void setPinPwd(String paramString) {
		if (!TextUtils.isEmpty(paramString)) {
			mGlobPre.setPin(getMd5(paramString));
		}
	}

	public boolean updateHelperQuesion(String qs, String answer, String name) {
		return false;
	}
}
