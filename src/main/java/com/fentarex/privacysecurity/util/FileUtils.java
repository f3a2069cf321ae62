/*
 * File helpers: a channel-based copy from one path to another, and a check that external storage
 * is mounted.
 */
package com.fentarex.privacysecurity.util;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileUtils {

    /**
     * Creates or truncates destFile, and try-with-resources closes both streams. Failures are
     * printed, not thrown, so callers cannot tell whether the copy happened.
     */
    public static void copyFile(String sourceFile, String destFile) {
        try (FileInputStream input = new FileInputStream(sourceFile);
             FileOutputStream output = new FileOutputStream(destFile)) {
            FileChannel inputChannel = input.getChannel();

            FileChannel outputChannel = output.getChannel();

            inputChannel.transferTo(0, inputChannel.size(), outputChannel);

            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } catch (FileNotFoundException fe) {
            System.out.println("找不到文件");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }
}
