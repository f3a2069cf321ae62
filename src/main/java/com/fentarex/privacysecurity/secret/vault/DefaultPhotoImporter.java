/*
 * Seeds the vault with the bundled sample photos. For each asset name it makes a vault record
 * whose file would sit in the shared Pictures folder, or in the app's files folder when no storage
 * path is found. It copies the asset bytes to that record's encrypted-file path. It registers the
 * record in SecretInfoStore only when the copy succeeds. Records come from SecretInfoFactory with
 * arithmetic 256 and format 1, which is the format SecretInfoStore.queryAll lists.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fentarex.privacysecurity.util.AppLogger;
import com.fentarex.privacysecurity.util.PathUtils;
import com.fentarex.privacysecurity.secret.SecretInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DefaultPhotoImporter
{
    /**
     * Asset names in import order; each name serves both as the asset to open and as the file name
     * inside the target folder.
     */
    private final String[] sampleNames;

    public DefaultPhotoImporter()
    {
        this.sampleNames = new String[] { "photo_sample_3", "photo_sample_2", "photo_sample_1" };
    }

    /**
     * Returns true only after the whole read/write loop and the flush finish. Any exception along
     * the way, such as a missing asset, gives false. Errors while closing the streams are only
     * logged and do not change the result.
     */
    private static boolean copyAsset(final Context ctx, final String assetName, final String targetPath)
    {
        boolean ret = false;
        OutputStream out = null;
        InputStream in = null;
        try {
            final File file = new File(targetPath);
            // Creates the missing folders first, since FileOutputStream cannot create parent
            // directories and would throw.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            in = ctx.getResources().getAssets().open(assetName);
            final byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the asset, which stops the loop, and each pass writes
            // only the len bytes actually read.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
            ret = true;
            return ret;
        }
        catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void importSamplePhotos(final Context ctx)
    {
        String storagePath = PathUtils.getStoragePath();
        // Falls back to the external storage root when PathUtils gives an empty path.
        if (TextUtils.isEmpty(storagePath)) {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (storagePath == null) {
                storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        }
        File dir;
        // Any non-empty path picks external storage Pictures, no matter which path was found; only
        // an empty path falls back to the app's private files folder.
        if (!TextUtils.isEmpty(storagePath)) {
            dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        }
        else {
            dir = ctx.getFilesDir();
        }
        if (dir == null) {
            AppLogger.error(this.getClass().getSimpleName(), "@ERROR IN GET DEFAULT PIC FILE PATH");
            return;
        }
        final SecretInfoStore secInfoStore = new SecretInfoStore(ctx);
        for (int i = 0; i < this.sampleNames.length; ++i) {
            // The 5 ms pause before every item but the first spaces out the currentTimeMillis
            // values that SecretInfoFactory puts into each record's id and encryptTime.
            if (i != 0) {
                try {
                    Thread.sleep(5L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            String sampleName;
            if (!TextUtils.isEmpty(sampleName = this.sampleNames[i])) {
                final File destFile = new File(dir, sampleName);
                // originPath is dir/name, so the encrypted path becomes
                // dir/.cy_secret_box/<id>.cy_sec; format 1 makes the record show up in queryAll.
                final SecretInfo si = SecretInfoFactory.create(destFile.getAbsolutePath(), 256, 1);
                // the bundled asset is copied straight to the encrypted location
                final boolean result = copyAsset(ctx, sampleName, si.encryptPath);
                // confirmed is set whatever the copy gave, but a failed copy means the record is
                // never inserted.
                si.confirmed = true;
                if (result) {
                    secInfoStore.insert(si);
                }
            }
        }
    }
}
