package com.fentarex.privacysecurity.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.fentarex.privacysecurity.secret.vault.DefaultPhotoImporter;
import com.fentarex.privacysecurity.secret.vault.SecretInfoFactory;
import com.fentarex.privacysecurity.secret.vault.SecretInfoStore;
import com.fentarex.privacysecurity.service.SecretMasterService;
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
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PhotoVaultShotTest {

    /** The device's picture index: rows for the files in {@link #paths}. */
    public static class Media extends ContentProvider {
        static final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "mime_type"});
            for (String path : paths) {
                cursor.addRow(new Object[] {path, "image/png"});
            }
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return uri; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity host;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private PictureLockFragment vault;

    @Before
    public void setUp() throws Exception {
        for (String[] field : new String[][] {{"gallery.ImageFolderScanner", "instance"}, {"gallery.SecretImageRepository", "instance"},
                {"imagetasks.ThumbnailTaskDispatcher", "instance"}, {"config.EventLogger", "instance"}, {"secret.SecretToast", "instance"},
                {"secret.vault.SecretServiceClient", "self"}, {"secret.server.ProcessorFactory", "instance"},
                {"provider.ConfigStore", "instance"}, {"util.AppSettings", "instance"}, {"ObserverRegistry", "instance"},
                {"config.AdRequestFactory", "instance"}}) {
            Field f = Class.forName("com.fentarex.privacysecurity." + field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        IBinder binder = Robolectric.setupService(SecretMasterService.class).onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SecretMasterService.class), binder);
        Media.paths.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The main screen's drawer entry "photo vault". */
    private ActivityController<MainActivity> openVault() throws InterruptedException {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(main);
        host = main.get();
        host.menuItemOnclick(host.findViewById(R.id.cs));
        settle();
        vault = (PictureLockFragment) host.getSupportFragmentManager().findFragmentById(R.id.bd);
        return main;
    }

    private int cellPosition(int pictureIndex) {
        return pictureIndex == 0 ? 2 : pictureIndex + 3; // the card and the first-picture header fill rows 0 and 1
    }

    private static void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing()); // opened by this action, not left from the one before
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void selectInGrid(int... pictureIndexes) {
        GridView grid = vault.gridView;
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, cellPosition(pictureIndexes[0]), 0);
        for (int index : pictureIndexes) {
            int position = cellPosition(index);
            View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
            grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));
        }
    }

    private static void clickActionItem(ActionMode mode, int index) {
        MenuBuilder menu = (MenuBuilder) ((MenuWrapper) mode.getMenu()).unwrap();
        menu.performItemAction(menu.getItem(index), 0);
    }

    private static void shot(android.app.Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/h7-" + name + ".png")) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        openVault();
        shot(host, "vault");
        selectInGrid(0, 2);
        settle();
        shot(host, "select");
        vault.actionMode.finish();
        vault.gridView.performItemClick(vault.gridView.getChildAt(5), 5, 0);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class, intent).setup().get();
        settle();
        viewer.getSupportActionBar().show();
        settle();
        shot(viewer, "viewer");
    }
}
