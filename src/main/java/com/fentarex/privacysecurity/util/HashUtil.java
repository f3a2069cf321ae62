/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters, or null when the text is
 * null or MD5 is unavailable.
 */
package com.fentarex.privacysecurity.util;

import java.security.MessageDigest;

public final class HashUtil {

    public static String md5(String text) {
        MessageDigest mdInst;
        try {
            mdInst = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, UTF-8 on Android, so the hash depends on
            // that encoding.
            mdInst.update(text.getBytes());
        } catch (Exception e) {
            return null;
        }
        byte[] md = mdInst.digest();
        String resultStr = null;
        if (md != null) {
            char[] hexDigits = "0123456789abcdef".toCharArray();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two hex digits, and the mask drops the sign bits added by int
                // promotion; for example, byte -93 (0xA3) gives 'a' and then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            resultStr = new String(str);
        }
        return resultStr;
    }
}
