/*
 * Streams a file through a fixed single-byte XOR mask in 1024-byte chunks in both directions, and
 * compares file lengths against a parsed header. encryptStream reads the file at originPath and
 * writes masked bytes to the caller's stream. decryptStream reads the caller's stream and writes
 * the unmasked bytes back over originPath; XOR with the same byte twice restores the input. Each
 * method closes only the file stream it opened itself, and the caller keeps ownership of the
 * stream it passed in.
 */
package com.fentarex.privacysecurity.secret.server.cipher;

import com.fentarex.privacysecurity.secret.FileHeader;
import com.fentarex.privacysecurity.secret.FileHeaderReader;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.StreamCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DefaultCipher implements StreamCipher {
    // XOR-masks the whole buffer in place.
    private static byte[] xorBuffer(byte[] buffer) {
        // The loop always walks 1024 entries, so callers must pass a buffer of at least that size;
        // bytes past the read length are masked as well but are not written.
        for (int i = 0; i < 1024; i++) {
            buffer[i] ^= 0x7b;
        }
        return buffer;
    }

    @Override
    public final int encryptStream(SecretInfo secretInfo, OutputStream outputStream) throws IOException {
        InputStream inputStream = new FileInputStream(new File(secretInfo.originPath));
        byte[] buffer = new byte[1024];
        int len;
        try {
            // Ends when read returns -1 at end of stream; only the first len bytes of each chunk
            // are written, so a short last chunk does not emit stale bytes.
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(xorBuffer(buffer), 0, len);
            }
        } finally {
            inputStream.close();
        }
        return 0;
    }

    @Override
    public final int decryptStream(SecretInfo secretInfo, InputStream inputStream) throws IOException {
        // Opening the output truncates any existing file at originPath before the first byte is
        // read from the input.
        OutputStream outputStream = new FileOutputStream(new File(secretInfo.originPath));
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(xorBuffer(buffer), 0, len);
            }
        } finally {
            outputStream.close();
        }
        return 0;
    }

    // Deletes the original file; true if it is gone afterwards.
    @Override
    public final boolean verify(SecretInfo secretInfo) {
        File file = new File(secretInfo.originPath);
        return !file.exists() || file.delete();
    }

    @Override
    public final boolean encryptFile(File srcFile, File encryptFile) {
        FileHeader header = FileHeaderReader.read(encryptFile);
        // True only when the encrypted file is exactly the header longer than the source: a
        // 5000-byte source with a header size of 5 must give 5005. A header that cannot be read
        // yields false.
        return header != null && srcFile.length() + header.size == encryptFile.length();
    }

    @Override
    public final boolean decryptFile(File encryptFile, File decryptFile) {
        FileHeader header = FileHeaderReader.read(encryptFile);
        // Reverse check: the encrypted length minus the header size must equal the decrypted
        // file's length, so 5005 minus 5 must give 5000.
        return header != null && encryptFile.length() - header.size == decryptFile.length();
    }
}
