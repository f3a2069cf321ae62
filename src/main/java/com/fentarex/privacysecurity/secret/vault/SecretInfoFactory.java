/*
 * Builds a fresh SecretInfo for a file about to enter the vault, giving it a time-based id, an
 * encrypted-file path beside the original and the encryption time; nothing is written to disk or
 * the database.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.util.Log;

import com.fentarex.privacysecurity.secret.SecretInfo;

import java.io.File;
import java.util.Random;

public final class SecretInfoFactory
{
    private static Random random;
    
    static {
        SecretInfoFactory.random = new Random();
    }
    
    public static SecretInfo create(final String originPath, final Integer arithmetic, final Integer fileFormat) {
        if (originPath == null) {
            throw new RuntimeException("originPath must not be null if you want a origin secret info !");
        }
        final File originFile = new File(originPath);
        final String fileName = originFile.getName();
        // The id is the current millis followed by a zero-padded random number from 0 to 9998,
        // e.g. millis 12345 and random 42 give "123450042".
        final String sid = System.currentTimeMillis() + String.format("%04d", SecretInfoFactory.random.nextInt(9999));
        final long encryptTime = System.currentTimeMillis();
        // The encrypted file goes into the hidden .cy_secret_box folder under the original's
        // parent, named <id>.cy_sec.
        final String encryptPath = originFile.getParentFile().getAbsolutePath() + File.separator + ".cy_secret_box" + File.separator + sid + ".cy_sec";
        Log.d("SecretInfo", encryptPath + "," + sid);
        final SecretInfo info = new SecretInfo();
        info.secretId = sid;
        info.fileName = fileName;
        info.originPath = originPath;
        info.encryptPath = encryptPath;
        // A null arithmetic becomes 256, while fileFormat is stored as given, null included.
        info.encryptArithmetic = ((arithmetic == null) ? 256 : arithmetic);
        info.fileFormat = fileFormat;
        info.encryptTime = encryptTime;
        return info;
    }
}
