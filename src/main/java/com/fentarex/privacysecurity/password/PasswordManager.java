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
	
	PasswordManager(Context context) {
		mContext = context;
		mGlobPre = AppSettings.getInstance(mContext);
	}

	
	public static synchronized PasswordManager getInstance(Context context) {
		if (mPasswordManager != null) {
			return mPasswordManager;
		} else {
			return new PasswordManager(context);
		}
	}

	/**
	 *  get md5 string
	 * */
	public static String getMd5(String text) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(text.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		String result = null;
		if (digest != null) {
			StringBuffer hex = new StringBuffer();
			byte[] hash = digest.digest();
			for (int i = 0; i < hash.length; ++i) {
				if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
					hex.append("0").append(
							Integer.toHexString(0xFF & hash[i]));
				} else {
					hex.append(Integer.toHexString(0xFF & hash[i]));
				}
			}
			result = hex.toString();
		}
		return result;
	}

	/**
	 *  salt, a colon and the PBKDF2 hash of the password with that salt, in hex
	 * */
	private static String getSaltedHash(String password, String salt) {
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
					new PBEKeySpec(password.toCharArray(), salt.getBytes(), 10000, 160)).getEncoded();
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
	private static String getHashLike(String password, String stored) {
		int split = stored == null ? -1 : stored.indexOf(':');
		return split < 0 ? getMd5(password) : getSaltedHash(password, stored.substring(0, split));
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
	public boolean checkNinePwd(String password) {
		boolean result = false;
		if (!TextUtils.isEmpty(password)) {
			password = getHashLike(password, mGlobPre.getPattern());
			String pwd = mGlobPre.getPattern();
			if ((!TextUtils.isEmpty(password))
					&& (!TextUtils.isEmpty(pwd))) {
				if (password.equals(pwd)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 *  check pin code
	 * */
	public boolean checkPinPwd(String password) {
		boolean result = false;
		password = getHashLike(password, mGlobPre.getPin());
		String pwd = mGlobPre.getPin();

		if ((!TextUtils.isEmpty(password))
				&& (!TextUtils.isEmpty(pwd))) {
			if (password.equals(pwd)) {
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


	public boolean setHelperQuesion(String qs, String answer,
			String name) {
		return false;
	}

	/**
	 * save a salted hash of the nine pwd to mGlobPre
	 * */
	public void setNinePwd(String password) {
		mGlobPre.setPattern(getSaltedHash(password, newSalt()));
	}

	/**
	 * save a salted hash of a non-empty pin pwd to mGlobPre
	 * */
	public void setPinPwd(String password) {
		if (!TextUtils.isEmpty(password)) {
			mGlobPre.setPin(getSaltedHash(password, newSalt()));
		}
	}

	public boolean updateHelperQuesion(String qs, String answer, String name) {
		return false;
	}
}
