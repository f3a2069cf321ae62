/*
 * Drives the photo vault end to end: the grid that the drawer entry opens, the picker that hides
 * device pictures, the full-screen viewer with tap, pinch, delete and unhide, and grid
 * multi-selection. setUp nulls the app's process-wide singletons, binds SecretMasterService in
 * process and puts Media in place of the device's picture index. Tests open screens through
 * openVault, act on views, menus and dialogs, and call settle after each step so that the main
 * looper and the vault's WorkerThreads finish before any assertion. Screens built through
 * openVault are destroyed in closeScreens.
 */
package com.fentarex.privacysecurity.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.ActionMode;
import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.PictureListActivity;
import com.fentarex.privacysecurity.PictureViewerActivity;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.server.WorkerThread;
import com.fentarex.privacysecurity.secret.vault.DefaultPhotoImporter;
import com.fentarex.privacysecurity.secret.vault.SecretInfoFactory;
import com.fentarex.privacysecurity.secret.vault.SecretInfoStore;
import com.fentarex.privacysecurity.service.SecretMasterService;
import com.fentarex.privacysecurity.zoom.ZoomImageView;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo vault page, its picker and its viewer, as the drawer's vault entry opens them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoVaultTest {

    /** The device's picture index: rows for the files in {@link #paths}. */
    public static class Media extends ContentProvider {
        /**
         * The list is static, so the test fills it and the provider that Robolectric builds reads
         * it; setUp empties it before each test.
         */
        static final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and returns one row per path, each
         * typed image/png.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "mime_type"});
            for (String path : paths) {
                cursor.addRow(new Object[] {path, "image/png"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing: insert echoes the uri, and delete and update report 0 rows.
         */
        public Uri insert(Uri uri, ContentValues values) { return uri; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The MainActivity from the latest openVault, also used for started-activity checks.
     */
    private MainActivity host;
    /**
     * Controllers of the screens opened by openVault, torn down after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The vault page of the latest openVault; its gridView, pictures and actionMode fields are
     * read directly.
     */
    private PictureLockFragment vault;

    @Before
    public void setUp() throws Exception {
        // process-wide singletons would keep the previous test's Application
        for (String[] field : new String[][] {{"gallery.ImageFolderScanner", "instance"}, {"gallery.SecretImageRepository", "instance"},
                {"imagetasks.ThumbnailTaskDispatcher", "instance"}, {"config.EventLogger", "instance"}, {"secret.SecretToast", "instance"},
                {"secret.vault.SecretServiceClient", "self"}, {"secret.server.ProcessorFactory", "instance"},
                {"provider.ConfigStore", "instance"}, {"util.AppSettings", "instance"}, {"ObserverRegistry", "instance"},
                {"config.AdRequestFactory", "instance"}}) {
            // Names are relative to com.fentarex.privacysecurity. Nulling each field makes the
            // next access build a new object with this test's Application.
            Field f = Class.forName("com.fentarex.privacysecurity." + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // Mounted external storage lets the tests create DCIM/Camera and other folders under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage permissions start granted; pickerAsksForStorageAndScansOnceItIsGranted takes
        // them away itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The service's binder is made once here and registered for SecretMasterService's
        // component, so a bindService from the app connects to it in this process.
        IBinder binder = Robolectric.setupService(SecretMasterService.class).onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SecretMasterService.class), binder);
        Media.paths.clear();
        // "media" is MediaStore's authority, so picture queries through MediaStore reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // A screen the test has destroyed already, like the first one in
            // aDeleteInALaterVaultPageRunsOnlyItsOwnListener, is skipped.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper until it and the vault's worker threads have been quiet for 400 ms (at most 20 s). */
    private static void settle() throws InterruptedException {
        // quiet counts idle rounds in a row. 20 such rounds of 20 ms make the 400 ms, and the cap
        // of 1000 rounds limits the wait to 20 s.
        for (int quiet = 0, i = 0; quiet < 20 && i < 1000; i++) {
            // A round is busy when the looper had pending work before it was idled, or when any
            // WorkerThread is RUNNABLE. A worker that is waiting or blocked counts as quiet.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread instanceof WorkerThread && thread.getState() == Thread.State.RUNNABLE;
            }
            shadowOf(Looper.getMainLooper()).idle();
            // One busy round resets the count to 0.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** The main screen's drawer entry "photo vault". */
    private ActivityController<MainActivity> openVault() throws InterruptedException {
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        host = main.get();
        // R.id.cs is the drawer's vault entry. The page then sits in R.id.bd, read after the
        // settle.
        host.menuItemOnclick(host.findViewById(R.id.cs));
        settle();
        vault = (PictureLockFragment) host.getSupportFragmentManager().findFragmentById(R.id.bd);
        return main;
    }

    private int cellPosition(int pictureIndex) {
        // Traced: picture 0 gives 2, picture 1 gives 4, picture 2 gives 5; position 3 is not used.
        return pictureIndex == 0 ? 2 : pictureIndex + 3; // the card and the first-picture header fill rows 0 and 1
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing()); // opened by this action, not left from the one before
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The latest dialog has the "Tip" title and asks the question in its message. */
    private static void assertQuestion(Context context, int question) {
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        // R.string.d5 is the expected title, and question is the resource of the expected message.
        assertEquals(context.getString(R.string.d5), dialog.getTitle().toString());
        assertEquals(context.getString(question), dialog.getMessage().toString());
    }

    private void selectInGrid(int... pictureIndexes) {
        GridView grid = vault.gridView;
        // The long press goes straight to the listener, with a null view, at the first picture's
        // position, to start selection. Then each listed picture, the first included, gets an item
        // click.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, cellPosition(pictureIndexes[0]), 0);
        for (int index : pictureIndexes) {
            int position = cellPosition(index);
            // The child index is the adapter position minus the first visible position, so the
            // cells must already be laid out.
            View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
            grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        }
    }

    private static void clickActionItem(ActionMode mode, int index) {
        // The action mode's menu is ActionBarSherlock's wrapper; unwrapping gives the MenuBuilder,
        // whose performItemAction runs the item at index, counted from 0.
        MenuBuilder menu = (MenuBuilder) ((MenuWrapper) mode.getMenu()).unwrap();
        menu.performItemAction(menu.getItem(index), 0);
    }

    @Test
    public void firstOpenShowsTheThreeSamplePhotos() throws Exception {
        openVault();
        // There are three sample photos but the adapter holds two, because the first picture is
        // shown in firstPictureHeader.
        assertEquals(3, vault.pictures.size());
        assertEquals(2, vault.pictureAdapter.getCount());
        assertNotNull(((ImageView) vault.firstPictureHeader.findViewById(R.id.fr)).getDrawable());
        // Child 4 is cellPosition(1), the second picture. Its thumbnail must be loaded, and its
        // height must match R.dimen.h7_thumb.
        View cell = vault.gridView.getChildAt(4);
        assertNotNull(((ImageView) cell.findViewById(R.id.fr)).getDrawable());
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.h7_thumb), cell.getHeight());
    }

    @Test
    public void addButtonHidesTwoDevicePicturesIntoTheVault() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 1; i <= 3; i++) {
            // Three small files, each ending in a different byte i so that their contents differ,
            // are listed in Media as the device's pictures.
            File picture = new File(camera, "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            Media.paths.add(picture.getAbsolutePath());
        }
        openVault();
        // R.id.dx is the vault's add button; it starts PictureListActivity for a result, and the
        // picker is built here from that intent.
        host.findViewById(R.id.dx).performClick();
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PictureListActivity.class.getName(), intent.getComponent().getClassName());
        PictureListActivity picker = Robolectric.buildActivity(PictureListActivity.class, intent).setup().get();
        settle();
        assertEquals(1, picker.getSupportActionBar().getNavigationItemCount()); // one folder: Camera
        GridView grid = (GridView) picker.findViewById(R.id.d5);
        assertEquals(3, grid.getAdapter().getCount());

        // A long press on cell 0 starts selection, then cells 0 and 2 are clicked, leaving IMG_2
        // out.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // actionMode is private, so reflection reads it.
        Field modeField = PictureListActivity.class.getDeclaredField("actionMode");
        modeField.setAccessible(true);
        clickActionItem((ActionMode) modeField.get(picker), 1); // "lock"
        settle();

        assertTrue(picker.isFinishing());
        // Hidden pictures leave their original place; the unselected IMG_2 stays.
        assertFalse(new File(Media.paths.get(0)).exists());
        assertTrue(new File(Media.paths.get(1)).exists());
        assertFalse(new File(Media.paths.get(2)).exists());
        // The picker's result is handed over by hand (request 100, result code 0, no data), and
        // the fragment reloads the vault in answer.
        vault.onActivityResult(100, 0, null);
        settle();
        // Three samples plus two hidden pictures; getLabel holds each picture's original path.
        assertEquals(5, vault.pictures.size());
        List<String> origins = new ArrayList<>();
        for (ImageInfo info : vault.pictures) {
            origins.add(info.getLabel());
        }
        assertTrue(origins.contains(Media.paths.get(0)));
        assertTrue(origins.contains(Media.paths.get(2)));
    }

    @Test
    public void pickerAsksForStorageAndScansOnceItIsGranted() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        Media.paths.add(picture.getAbsolutePath());
        openVault();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Permissions are taken away after the vault is open, so only the picker meets the
        // refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        host.findViewById(R.id.dx).performClick();
        PictureListActivity picker = Robolectric.buildActivity(PictureListActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        settle();
        // The picker asks for both permissions in this order, with the read permission second.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(picker).getLastRequestedPermission().requestedPermissions[1]);
        assertEquals("no scan before the answer", null, ((GridView) picker.findViewById(R.id.d5)).getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // Request code 1 is answered with both granted. The picker then finishes and starts a new
        // picker, built from the next started activity, which scans and shows the one picture.
        picker.onRequestPermissionsResult(1, storage, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(picker.isFinishing());
        picker = Robolectric.buildActivity(PictureListActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        settle();
        assertEquals(1, ((GridView) picker.findViewById(R.id.d5)).getAdapter().getCount());
    }

    @Test
    public void tappingAPictureOpensTheViewerWhichPagesDeletesAndUnhides() throws Exception {
        openVault();
        // a fourth picture whose folder can't be made again, so unhiding it fails
        File blockedFolder = new File(Environment.getExternalStorageDirectory(), "blocked");
        // A plain file named "blocked" takes the folder's place, so the folder can't be created on
        // unhide.
        blockedFolder.createNewFile();
        SecretInfo blocked = SecretInfoFactory.create(new File(blockedFolder, "IMG.png").getPath(), 256, 1);
        // Its vault file is a copy of the first picture's vault file, made just below.
        blocked.encryptPath = vault.pictures.get(0).getPath() + ".copy";
        // Time 0 sorts it after the three samples, so it becomes picture 3, the page the failing
        // unhide is run on.
        blocked.encryptTime = 0;
        blocked.confirmed = true;
        Files.copy(new File(vault.pictures.get(0).getPath()).toPath(), new File(blocked.encryptPath).toPath());
        new SecretInfoStore(host).insert(blocked);
        vault.onActivityResult(100, 0, null);
        List<ImageInfo> pictures = new ArrayList<>(vault.pictures);
        assertEquals(4, pictures.size());

        // Position 5 is cellPosition(2), the third picture, so the viewer opens at page 2.
        vault.gridView.performItemClick(vault.gridView.getChildAt(5), 5, 0);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class, intent).setup().get();
        settle();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.cx);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(viewer.getSupportActionBar().isShowing());
        // A single tap toggles the action bar: it is hidden when the viewer opens and shown
        // afterwards.
        tap(currentPage(pager));
        assertTrue(viewer.getSupportActionBar().isShowing());
        // The pinch goes to the pager, whose touch handling must leave the zoom to the page's
        // ZoomImageView.
        pinch(pager);
        assertEquals("a sideways pinch does not turn the page", 2, pager.getCurrentItem());
        assertTrue("it zooms", ((ZoomImageView) currentPage(pager)).isZoomed());

        // Wrapping a RoboMenu in MenuWrapper lets the activity's ActionBarSherlock
        // onCreateOptionsMenu fill it.
        MenuWrapper menu = new MenuWrapper(new RoboMenu(viewer));
        viewer.onCreateOptionsMenu(menu);
        pager.setCurrentItem(3);
        viewer.onOptionsItemSelected(menu.getItem(1)); // "unlockpic" fails
        // The failing unhide asks the R.string.ba question; after confirming, all four pages
        // remain.
        assertQuestion(viewer, R.string.ba);
        confirmDialog();
        settle();
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        viewer.onOptionsItemSelected(menu.getItem(0)); // "deletepic"
        assertQuestion(viewer, R.string.a5);
        confirmDialog();
        settle();
        // The deleted picture's vault file is gone, and the pager has three pages.
        assertFalse(new File(pictures.get(1).getPath()).exists());
        assertEquals(3, pager.getAdapter().getCount());

        // After the deletion, page 1 holds the former picture 2, so pictures.get(2) is the one
        // unhidden.
        pager.setCurrentItem(1);
        viewer.onOptionsItemSelected(menu.getItem(1)); // "unlockpic"
        confirmDialog();
        settle();
        // Unhiding recreates the file at its original path, the label, and removes its vault file.
        assertTrue(new File(pictures.get(2).getLabel()).exists());
        assertFalse(new File(pictures.get(2).getPath()).exists());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void aGridSelectionCanBeUnhiddenOrDeletedAndTheVaultRefilled() throws Exception {
        openVault();
        List<ImageInfo> pictures = new ArrayList<>(vault.pictures);
        // Pictures 0 and 2 are selected, and action item 1 unhides both after the dialog.
        selectInGrid(0, 2);
        clickActionItem(vault.actionMode, 1); // "unlock"
        confirmDialog();
        settle();
        for (int i : new int[] {0, 2}) {
            assertTrue(new File(pictures.get(i).getLabel()).exists());
            assertFalse(new File(pictures.get(i).getPath()).exists());
        }
        // Selection mode stays on after the unhide, so checkall and delete then work on the one
        // picture left and empty the vault, ending selection.
        assertEquals(1, vault.pictures.size());

        clickActionItem(vault.actionMode, 0); // "checkall"
        clickActionItem(vault.actionMode, 2); // "delete"
        confirmDialog();
        settle();
        assertFalse(new File(pictures.get(1).getPath()).exists());
        assertEquals(0, vault.pictures.size());
        assertFalse(vault.selecting);

        // refilled while the card shows: the first picture gets its header back, after the card
        new DefaultPhotoImporter().importSamplePhotos(RuntimeEnvironment.getApplication());
        vault.onActivityResult(100, 0, null);
        settle();
        // The grid has two headers again, the card and the first-picture header, and the header is
        // attached to a parent.
        assertEquals(2, vault.gridView.getHeaderCount());
        assertNotNull(vault.firstPictureHeader.getParent());
    }

    @Test
    public void aDeleteInALaterVaultPageRunsOnlyItsOwnListener() throws Exception {
        ActivityController<MainActivity> first = openVault();
        // The first page deletes picture 1, leaving two, and is destroyed before a second main
        // screen opens.
        selectInGrid(1);
        clickActionItem(vault.actionMode, 2);
        confirmDialog();
        settle();
        first.pause().stop().destroy();

        openVault();
        // Singletons are not reset between the two pages, so the second page sees the result of
        // the first deletion.
        assertEquals(2, vault.pictures.size());
        selectInGrid(1);
        clickActionItem(vault.actionMode, 2);
        confirmDialog();
        settle();
        // The second delete removes exactly one picture, from 2 to 1.
        assertEquals(1, vault.pictures.size());
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge sits at the pager's scroll offset is the page in view;
            // null comes back if none lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Two fingers on a horizontal line over the middle of the view, moving apart. */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        float mid = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Pointer 0 goes down first at mid - 20 on the centre line.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mid - 20, y, 0));
        for (int i = 0; i <= 10; i++) {
            // Step 0 brings pointer 1 down (ACTION_POINTER_DOWN for index 1); steps 1 to 10 move
            // both pointers.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : MotionEvent.ACTION_MOVE;
            // Half the spacing grows as 20 + 14 * i, from 20 at step 0 to 160 at step 10, so the
            // fingers spread from 40 to 320 px apart over 200 ms.
            view.dispatchTouchEvent(twoFingers(t, t + 20 * i, action, mid, y, 20 + 14 * i));
        }
        // Pointer 1 lifts at 240 ms, then pointer 0 lifts at mid - 160, where the spreading left
        // it.
        view.dispatchTouchEvent(twoFingers(t, t + 240, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, mid, y, 160));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, mid - 160, y, 0));
    }

    private static MotionEvent twoFingers(long down, long time, int action, float mid, float y, float half) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            // Pointer ids 0 and 1 sit at mid - half and mid + half on the same y.
            ids[i].id = i;
            at[i].x = i == 0 ? mid - half : mid + half;
            at[i].y = y;
        }
        // Two pointers, with meta state, button state, device id, edge flags, source and flags at
        // 0, and x and y precision at 1.
        return MotionEvent.obtain(down, time, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // The down and up at the same point, 50 ms apart, stay under ZoomImageView's 10 px tap
        // limit.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // 400 ms is longer than the 300 ms SingleTapTask delay, and settle lets ClickHandler's
        // message run on the main looper.
        Thread.sleep(400); // past the double-tap window
        settle();
    }
}
