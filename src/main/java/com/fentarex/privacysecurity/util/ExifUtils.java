package com.fentarex.privacysecurity.util;

import android.media.ExifInterface;

import com.fentarex.privacysecurity.secret.header.HeaderReader;

import java.io.IOException;

public final class ExifUtils {

    public static int getExifOrientation(String path, boolean is) {

        int dig = ExifInterface.ORIENTATION_UNDEFINED;

        if (is) {
            try {

                ExifInterface exif = new ExifInterface(path);

                dig = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
                dig = -1;
            }
        } else {
            dig = new HeaderReader(path).getValue();
        }
        return dig;
    }
}
