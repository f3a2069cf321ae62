/*
 * Reports fixed salt and IV lengths of 1 and 4, and writes a secret's header from metadata of the
 * file at originPath.
 */
package com.fentarex.privacysecurity.secret.server.header;

import android.media.ExifInterface;

import com.fentarex.privacysecurity.secret.ByteConverter;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.HeaderWriter;

import java.io.IOException;
import java.io.OutputStream;

public final class DefaultHeaderWriter implements HeaderWriter {
    @Override
    public final int getSaltLength() {
        return 1;
    }

    @Override
    public final int getIvLength() {
        return 4;
    }

    // Writes the image's EXIF orientation into the header.
    @Override
    public final int writeHeader(SecretInfo secretInfo, OutputStream outputStream) throws IOException {
        // A file without the orientation tag yields ORIENTATION_UNDEFINED (0). If the path cannot
        // be read, the ExifInterface constructor throws an IOException to the caller.
        outputStream.write(ByteConverter.toBytes(new ExifInterface(secretInfo.originPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)));
        return 0;
    }
}
