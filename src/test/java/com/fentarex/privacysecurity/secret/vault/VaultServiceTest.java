/*
 * Exercises hiding and unhiding through SecretServiceClient, with Robolectric routing its bind to
 * a real SecretMasterService binder. Each test first hides a 3000-byte file placed under a folder
 * whose name is 130 characters long, and waits until the handler reports "finished". The handler
 * appends every callback to the shared events list, whose exact contents the tests compare. The
 * checks then read the vault file and its header, the record store and the original file, or
 * corrupt single header bytes to see unhide refuse. A provider subclass records every cursor so
 * that record lookups can be checked for closing them.
 */
package com.fentarex.privacysecurity.secret.vault;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.fentarex.privacysecurity.secret.FileHeader;
import com.fentarex.privacysecurity.secret.FileHeaderReader;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.ProcessorFactory;
import com.fentarex.privacysecurity.secret.server.SecretMasterProvider;
import com.fentarex.privacysecurity.service.SecretMasterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hide and unhide through SecretServiceClient, bound to the real SecretMasterService binder. */
@RunWith(RobolectricTestRunner.class)
public class VaultServiceTest {
    private Application app;
    /**
     * Callback log in arrival order. Unhide clears it but hide does not, so a hide's events stay
     * until the next unhide.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Both singletons are nulled so each test gets a fresh client and processor factory.
     * Registering the binder for SecretMasterService's component makes the client's bindService
     * receive this binder.
     */
    @Before
    public void bindService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        clearStatic(SecretServiceClient.class, "self");
        clearStatic(ProcessorFactory.class, "instance");
        IBinder binder = Robolectric.setupService(SecretMasterService.class).onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SecretMasterService.class), binder);
    }

    /**
     * Nulls a private static field by reflection; getDeclaredField throws NoSuchFieldException if
     * the class declares no field of that name.
     */
    private static void clearStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private SecretResultHandler handler() {
        return new SecretResultHandler() {
            protected void onError(int code) { events.add("error " + code); }
            protected void onFinished() { events.add("finished"); }
            protected void onItemProcessed(int progress, SecretInfo info) { events.add("processed " + progress); }
            protected void onItemUpdated(int index, SecretInfo info) { events.add("updated " + index); }
        };
    }

    /**
     * Polls up to 500 rounds of idle plus 20 ms, about 10 seconds, for "finished". The extra 200
     * ms and final idle let any callback posted after "finished" arrive, so the exact-list
     * assertions would catch it.
     */
    private void awaitFinished() throws InterruptedException {
        for (int i = 0; i < 500 && !events.contains("finished"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Deterministic bytes: byte i is the low 8 bits of i × 7, so byte 2999 is 20993 mod 256 = 1.
     */
    private static byte[] content() {
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        return bytes;
    }

    // the folder name makes the path longer than 127 bytes, the size that a sign slip turns negative
    private SecretInfo hide(byte[] content) throws Exception {
        // Builds a run of 130 'a' characters by replacing the NUL chars of a fresh char array.
        // With "Pictures/" and the file name added, the path exceeds 127 bytes.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/" + new String(new char[130]).replace('\0', 'a'));
        dir.mkdirs();
        File original = new File(dir, "IMG_1.jpg");
        Files.write(original.toPath(), content);
        // The 256 and 1 come back as the vault header's version and flags in
        // hideWritesVaultFileAndRemovesOriginal.
        SecretInfo info = SecretInfoFactory.create(original.getAbsolutePath(), 256, 1);
        SecretServiceClient.getInstance().encrypt(Collections.singletonList(info), handler());
        awaitFinished();
        return info;
    }

    private void unhide(SecretInfo info) throws InterruptedException {
        events.clear();
        SecretServiceClient.getInstance().decrypt(Collections.singletonList(info), handler());
        awaitFinished();
    }

    @Test
    public void hideWritesVaultFileAndRemovesOriginal() throws Exception {
        byte[] content = content();
        SecretInfo info = hide(content);

        // One item: an update for index 1, progress 1, then the finish, with no error.
        assertEquals(Arrays.asList("updated 1", "processed 1", "finished"), events);
        assertFalse(new File(info.originPath).exists());
        File vault = new File(info.encryptPath);
        FileHeader header = FileHeaderReader.read(vault);
        assertEquals(256, header.version);
        assertEquals(1, header.flags);
        assertEquals(info.originPath, header.name);
        byte[] stored = Files.readAllBytes(vault.toPath());
        // The vault holds the header followed by the content at its original length, so 3000 +
        // header.size bytes.
        assertEquals(content.length + header.size, stored.length);
        // Worked value: content[2999] is 1, so the last stored byte must be 1 ^ 0x7b = 0x7a,
        // showing the content is not stored as it was.
        assertEquals((byte) (content[2999] ^ 0x7b), stored[stored.length - 1]);
        // The record must be marked confirmed once the hide finishes.
        assertTrue(new SecretInfoStore(app).queryById(info.secretId).confirmed);
        // the request waited for the binding, which the client made once and reused
        assertEquals(1, new HashSet<>(shadowOf(app).getBoundServiceConnections()).size());
    }

    @Test
    public void hiddenItemSurvivesNewServiceStart() throws Exception {
        SecretInfo info = hide(content());
        // A second service instance starting must leave the vault file and its record in place.
        Robolectric.setupService(SecretMasterService.class);

        assertTrue(new File(info.encryptPath).exists());
        assertNotNull(new SecretInfoStore(app).queryById(info.secretId));
    }

    @Test
    public void unhideRestoresOriginalByteForByte() throws Exception {
        byte[] content = content();
        SecretInfo hidden = hide(content);
        // Unhide is given the record re-read from the store, not the object used for hiding.
        unhide(new SecretInfoStore(app).queryById(hidden.secretId));

        assertEquals(Arrays.asList("updated 1", "processed 1", "finished"), events);
        assertArrayEquals(content, Files.readAllBytes(new File(hidden.originPath).toPath()));
        assertFalse(new File(hidden.encryptPath).exists());
        // After unhide, the vault file is gone and the record is deleted.
        assertNull(new SecretInfoStore(app).queryById(hidden.secretId));
    }

    @Test
    public void unhideRefusesWrongVersionNegativeLengthsAndBadMagic() throws Exception {
        SecretInfo info = hide(content());
        // RandomAccessFile writes go straight to the file, so each unhide sees the change without
        // a flush while this handle stays open.
        RandomAccessFile file = new RandomAccessFile(info.encryptPath, "rw");
        // Byte 7 set to 1 gives error 9, the version case named by the test. Writing 0 back undoes
        // it, taking the original byte to be 0, so later checks start from a valid header.
        file.seek(7);
        file.write(1);
        unhide(info);
        assertEquals(Arrays.asList("updated 1", "error 9", "finished"), events);
        file.seek(7);
        file.write(0);

        // the stored data length, then the stored name length, read as negative
        for (int offset : new int[] {12, 16}) {
            // Each offset is set to 0xff, checked for error 7, and reset to 0 before the next one,
            // so only one field is wrong at a time.
            file.seek(offset);
            file.write(0xff);
            unhide(info);
            assertEquals(Arrays.asList("updated 1", "error 7", "finished"), events);
            file.seek(offset);
            file.write(0);
        }

        // Zeroing byte 0 makes FileHeaderReader.read return null, the bad-magic case; the file is
        // closed before this last unhide.
        file.seek(0);
        file.write(0);
        file.close();
        assertNull(FileHeaderReader.read(info.encryptPath));
        unhide(info);
        assertEquals(Arrays.asList("updated 1", "error 7", "finished"), events);
        // A refused unhide creates no original and leaves the vault file in place.
        assertFalse(new File(info.originPath).exists());
        assertTrue(new File(info.encryptPath).exists());
    }

    /** The vault's record provider, keeping each cursor it hands out. */
    public static class Records extends SecretMasterProvider {
        /**
         * Static, so the provider instance Robolectric creates and the test share one list. It
         * outlives a single test, hence the clear before use.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void recordLookupsCloseTheirCursors() throws Exception {
        // The hide runs before Records is registered under the authority, and the list is cleared
        // anyway, so only the three store lookups below are counted.
        SecretInfo info = hide(content());
        Records.cursors.clear();
        Robolectric.setupContentProvider(Records.class, "com.fentarex.privacy.secretprovider");
        SecretInfoStore store = new SecretInfoStore(app);

        assertEquals(1, store.queryAll().size());
        assertNotNull(store.queryById(info.secretId));
        assertEquals(1, store.queryByIdBatches(Collections.singletonList(info.secretId)).size());
        // One cursor per lookup: queryAll, queryById and queryByIdBatches each ran exactly one
        // query.
        assertEquals(3, Records.cursors.size());
        for (Cursor cursor : Records.cursors) {
            assertTrue(cursor.isClosed());
        }
    }
}
