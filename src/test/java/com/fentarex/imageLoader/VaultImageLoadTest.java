/*
 * Imports the sample photos into the vault, lists them through SecretImageRepository and has
 * ImageLoadController decode the first one into a 48 by 48 bitmap in an ImageView. It then checks
 * the bitmap's width and its centre colour. Native graphics mode decodes real pixels, which the
 * colour check needs.
 */
package com.fentarex.imageLoader;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.fentarex.privacysecurity.gallery.SecretImageRepository;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.secret.vault.DefaultPhotoImporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sample photos seeded into the vault are drawn from their vault files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VaultImageLoadTest {
    @Test
    public void showsSeededVaultPhotoInImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DefaultPhotoImporter().importSamplePhotos(app);
        // getInstance binds the repository to this Application; it must run before the static
        // loadSecretImages, which takes no context.
        SecretImageRepository.getInstance(app);
        List<ImageInfo> images = SecretImageRepository.loadSecretImages();
        assertEquals(3, images.size());

        ImageView view = new ImageView(app);
        new ImageLoadController(app).displayImage(images.get(0).getPath(), view, 48, 48);
        // Decoding runs off the test thread; up to 250 rounds of idling the main looper and
        // sleeping 20 ms give it about 5 s.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(48, bitmap.getWidth());
        // photo_sample_1, the newest entry, is a solid red (0xE53935) JPEG
        int pixel = bitmap.getPixel(24, 24);
        // Pixel (24, 24) is the middle of the 48 px bitmap. Each channel may be off by less than
        // 8, to allow for JPEG loss and scaling.
        assertTrue(Math.abs(Color.red(pixel) - 0xE5) < 8 && Math.abs(Color.green(pixel) - 0x39) < 8 && Math.abs(Color.blue(pixel) - 0x35) < 8);
    }
}
