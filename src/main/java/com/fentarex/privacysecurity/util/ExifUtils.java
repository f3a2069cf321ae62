/*
 * Returns a picture's orientation value: from its EXIF orientation tag when it is a plain file,
 * otherwise from HeaderReader for the same path.
 */
package com.fentarex.privacysecurity.util;

import android.media.ExifInterface;

import com.fentarex.privacysecurity.secret.header.HeaderReader;

import java.io.IOException;

public final class ExifUtils {

    public static int getExifOrientation(String path, boolean isPlainFile) {

        int orientation = ExifInterface.ORIENTATION_UNDEFINED;

        if (isPlainFile) {
            try {

                ExifInterface exif = new ExifInterface(path);

                // A file without the tag gives ORIENTATION_UNDEFINED (0). A file that cannot be
                // read gives -1, which differs from every ExifInterface orientation constant.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
                orientation = -1;
            }
        } else {
            orientation = new HeaderReader(path).getValue();
        }
        return orientation;
    }
}
