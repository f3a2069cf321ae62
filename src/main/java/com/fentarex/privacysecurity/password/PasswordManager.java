package com.fentarex.privacysecurity.password;

import android.content.Context;
import android.text.TextUtils;

import com.fentarex.privacysecurity.util.AppSettings;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
	 *  salt, a colon and the PBKDF2 hash of the password with that salt, in hex
	 * */
	private static String getSaltedHash(String paramString, String salt) {
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(paramString.toCharArray(), salt.getBytes(), 10000, 160)).getEncoded();
			return salt + ":" + String.format("%040x", new BigInteger(1, hash));
		} catch (GeneralSecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 *  hash of a password in the form of the stored one: a value without a salt, as earlier
	 *  versions saved it, is plain MD5; otherwise the stored salt is used again
	 * */
	private static String getHashLike(String paramString, String stored) {
		int split = stored == null ? -1 : stored.indexOf(':');
		return split < 0 ? getMd5(paramString) : getSaltedHash(paramString, stored.substring(0, split));
	}

	/**
	 *  a new random salt for each saved password
	 * */
	private static String newSalt() {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return String.format("%032x", new BigInteger(1, salt));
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
			paramString = getHashLike(paramString, mGlobPre.getPattern());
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
		paramString = getHashLike(paramString, mGlobPre.getPin());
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
	 * save a salted hash of the nine pwd to mGlobPre
	 * */
	public void setNinePwd(String paramString) {
		mGlobPre.setPattern(getSaltedHash(paramString, newSalt()));
	}

	/**
	 * save a salted hash of a non-empty pin pwd to mGlobPre
	 * */
	public void setPinPwd(String paramString) {
		if (!TextUtils.isEmpty(paramString)) {
			mGlobPre.setPin(getSaltedHash(paramString, newSalt()));
		}
	}

	public boolean updateHelperQuesion(String qs, String answer, String name) {
		return false;
	}
}
