/*
 * Stand-in for the maker's vault image loader library (com.fentarex.imageLoader), which can't be
 * had: draws vault files into ImageViews. A worker thread reads the header with FileHeaderReader,
 * undoes the payload with DefaultCipher into a private temporary file, decodes it sampled down to
 * the requested size and turns it by the orientation stored in the header; the bitmaps are cached
 * in the Application's ImageCache and set on the main thread if the view still wants that file.
 * setPaused(true) holds the work back (during a fling), setLoadEnabled(false) drops it (when the
 * screen goes away), and setPaused(false) lets it run again.
 */
package com.fentarex.imageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.secret.FileHeader;
import com.fentarex.privacysecurity.secret.FileHeaderReader;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.cipher.DefaultCipher;
import com.fentarex.privacysecurity.util.ExifUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoadController {

    private final Context context;
    private final ImageCache cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> targets = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Object pauseLock = new Object();
    private ThreadPoolExecutor executor;
    private boolean paused;
    private volatile boolean loadEnabled = true;

    public ImageLoadController(Context context) {
        this.context = context;
        PrivacySecurityApplication app = (PrivacySecurityApplication) context.getApplicationContext();
        if (app.getImageCache() == null) {
            app.setImageCache(new ImageCache());
        }
        this.cache = app.getImageCache();
    }

    public synchronized void start() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            executor.allowCoreThreadTimeOut(true);
        }
    }

    public void displayImage(final String path, final ImageView view, final int reqWidth, final int reqHeight) {
        final String key = path + "#" + reqWidth + "x" + reqHeight;
        targets.put(view, key);
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        view.setImageDrawable(null);
        start();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (paused && loadEnabled) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                if (!loadEnabled || !key.equals(targets.get(view))) {
                    return;
                }
                final Bitmap bitmap = decode(path, reqWidth, reqHeight);
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(targets.get(view))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String path, int reqWidth, int reqHeight) {
        FileHeader header = FileHeaderReader.read(path);
        if (header == null) {
            return null;
        }
        SecretInfo plain = new SecretInfo();
        try {
            plain.originPath = File.createTempFile("vault", null, context.getCacheDir()).getAbsolutePath();
            InputStream in = new FileInputStream(path);
            try {
                in.skip(header.size);
                new DefaultCipher().decryptStream(plain, in);
            } finally {
                in.close();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(plain.originPath, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(plain.originPath, options);
            int degrees = toDegrees(ExifUtils.getExifOrientation(path, false));
            if (bitmap != null && degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (plain.originPath != null) {
                new File(plain.originPath).delete();
            }
        }
    }

    // EXIF orientation 3, 6 and 8 turn the image by 180, 90 and 270 degrees
    private static int toDegrees(int orientation) {
        switch (orientation) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    public void setPaused(boolean paused) {
        synchronized (pauseLock) {
            this.paused = paused;
            if (!paused) {
                loadEnabled = true;
            }
            pauseLock.notifyAll();
        }
    }

    public void setLoadEnabled(boolean enabled) {
        synchronized (pauseLock) {
            loadEnabled = enabled;
            pauseLock.notifyAll();
        }
    }

    public void flush() {
        cache.evictAll();
    }
}
