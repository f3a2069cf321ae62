package com.fentarex.privacysecurity.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentarex.privacysecurity.imagetasks.FolderInfo;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picker's folder scan: each image carries the path the picker hides by. */
@RunWith(RobolectricTestRunner.class)
public class ImageFolderScanTest {
    @Test
    public void scannedImageLabelIsItsPath() throws Exception {
        Field instance = ImageFolderScanner.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues values = new ContentValues();
        values.put("_display_name", "IMG_2.jpg");
        values.put("mime_type", "image/jpeg");
        values.put("relative_path", "Pictures/Camera/");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor cursor = activity.getContentResolver().query(uri, new String[] { "_data" }, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[] { 1, 2, 3 });

        List<FolderInfo> folders = ImageFolderScanner.getInstance(activity.getApplicationContext()).scanImages(activity);
        ImageInfo image = folders.get(0).getImages().get(0);
        assertEquals("Camera", folders.get(0).getName());
        assertEquals(file.getAbsolutePath(), image.getLabel());
    }
}
