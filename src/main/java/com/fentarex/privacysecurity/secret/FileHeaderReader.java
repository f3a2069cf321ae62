/*
 * Parses the header that HeaderWriter puts at the start of a file. After the four-byte magic
 * matches, it reads four-byte version, flags, data-size and name-size fields through
 * ByteConverter.toInt, then the name bytes and the data bytes. Any mismatch or out-of-range size
 * returns null instead of a partial header.
 */
package com.fentarex.privacysecurity.secret;

import android.text.TextUtils;

import com.fentarex.privacysecurity.secret.server.HeaderWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileHeaderReader {

    public static FileHeader read(String path) {
        // A null or empty path gives null without touching the file system.
        return TextUtils.isEmpty(path) ? null : read(new File(path));
    }

    /**
     * Extracts the file header info into a {@link FileHeader}.
     * @param file a file which will be extracted
     * @return a {@link FileHeader}, or null if the header is missing or invalid
     */
    public static FileHeader read(File file) {

        FileHeader ret = null;

        // Twenty bytes is the fixed part: five four-byte fields for magic, version, flags, data
        // size and name size; shorter files are rejected.
        if (file != null && file.exists() && file.length() >= 20) {

            FileHeader fileHeader = new FileHeader();

            InputStream inputStream = null;

            try {
                inputStream = new FileInputStream(file);
                byte[] magic = new byte[4];
                inputStream.read(magic);

                if (ByteConverter.toInt(HeaderWriter.MAGIC) == ByteConverter.toInt(magic)) {

                    inputStream.read(magic);
                    fileHeader.version = ByteConverter.toInt(magic);

                    inputStream.read(magic);
                    fileHeader.flags = ByteConverter.toInt(magic);

                    inputStream.read(magic);
                    int dataSize = ByteConverter.toInt(magic);

                    // The data block may hold 0 to 4 bytes; anything else rejects the header.
                    if (dataSize >= 0 && dataSize <= 4) {

                        inputStream.read(magic);
                        int nameSize = ByteConverter.toInt(magic);

                        // Name length is limited to 10240 bytes, which also bounds the buffer
                        // allocated below.
                        if (nameSize >= 0 && nameSize <= 10240) {

                            // The name is read before the data, the reverse of the order in which
                            // their sizes were read.
                            byte[] nameBuff = new byte[nameSize];
                            inputStream.read(nameBuff);
                            // Decoded with the platform default charset.
                            fileHeader.name = new String(nameBuff);

                            byte[] data = new byte[dataSize];
                            inputStream.read(data);
                            fileHeader.data = data;

                            // Total header length, e.g. an 8-byte name and 4 data bytes give 20 +
                            // 8 + 4 = 32.
                            fileHeader.size = dataSize + 20 + nameSize;

                            ret = fileHeader;
                        }
                    }
                }
            } catch (IOException ex) {
                // An I/O failure leaves ret null, so callers see the same result as a bad header.
                ex.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }
}
