/*
 * Runs ThemeJsonAsyncTask against a local HTTP theme catalogue server on a free port and inspects
 * what ThemeDao stores. Installed themes are faked as activities resolving the theme action. Only
 * catalogue entries whose package is installed are expected to be stored, and a stored theme the
 * catalogue no longer lists is removed along with its preview file. The second test serves a
 * one-line catalogue and places the pictures where the download cache keeps them. It then expects
 * the sync to copy them into the app's files folder under cy_theme names and to leave none of
 * those files open.
 */
package com.fentarex.privacysecurity.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import com.fentarex.privacysecurity.monitor.MonitorTestApp;
import com.fentarex.privacysecurity.theme.model.SortableTheme;
import com.fentarex.privacysecurity.theme.store.ThemeDao;
import com.fentarex.privacysecurity.util.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MonitorTestApp.class)
public class ThemeSyncTest {

    @Test
    public void syncAgainstStandInServerStoresListedThemeAndDropsRemovedOne() throws Exception {
        // Port 0 lets the system choose a free port, read back from server.getAddress() below. The
        // catalogue path is relative to the working directory.
        HttpServer server = ThemeServer.start(0, new File("stubs/themeserver/catalogue.jsonl"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Points the sync at this server; this must be set before the task runs.
            AppSettings.getInstance(app).setThemeServer("http://127.0.0.1:" + server.getAddress().getPort());
            installTheme(app, "com.fentarex.theme.ocean");
            // Retired is installed but left out of the catalogue, so its removal can only come
            // from not being listed.
            installTheme(app, "com.fentarex.theme.retired");
            // stored by an earlier sync; the server no longer lists it
            File preview = new File(app.getFilesDir(), "retired_preview.cy_theme");
            preview.createNewFile();
            SortableTheme retired = new SortableTheme();
            retired.setName("com.fentarex.theme.retired");
            retired.setPackageName("com.fentarex.theme.retired");
            // The record names the preview file, which the sync is expected to delete when it
            // drops the theme.
            retired.setPreviews(new String[] { preview.getPath() });
            retired.setPreviewThumbs(new String[0]);
            new ThemeDao(app).saveTheme(retired);

            // get waits for the background work to finish and throws TimeoutException after 60
            // seconds, so the checks below see the completed sync.
            new ThemeJsonAsyncTask(app).execute().get(60, TimeUnit.SECONDS);

            ThemeDao dao = new ThemeDao(app);
            SortableTheme ocean = dao.findThemeByPackage("com.fentarex.theme.ocean");
            assertNotNull(ocean);
            // These fields come from the catalogue's entry for ocean, which lists two previews.
            assertEquals("Ocean: a deep blue lock screen", ocean.getInstruction());
            assertEquals(2, ocean.getPreviews().length);
            assertNull(dao.findThemeByPackage("com.fentarex.theme.forest")); // listed, not installed
            // Retired is dropped even though its package is still installed.
            assertNull(dao.findThemeByPackage("com.fentarex.theme.retired"));
            assertFalse(preview.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void cachingAnInstalledThemeCopiesItsDownloadedPreviewsAndLeavesNoFileOpen() throws Exception {
        // the preview's address has no file extension; its only dot is in the host name
        File catalogue = new File(RuntimeEnvironment.getApplication().getCacheDir(), "catalogue.jsonl");
        // One JSON object on one line, as the catalogue format holds; the thumb is a bare path and
        // the preview a full address.
        Files.write(catalogue.toPath(), ("{\"id\":\"1\",\"package_name\":\"com.fentarex.theme.ocean\",\"name\":\"com.fentarex.theme.ocean\","
                + "\"preview_list_thumb\":[\"/themes/ocean/thumb_1.png\"],\"preview_list\":[\"http://cdn.example/themes/ocean/preview\"]}")
                .getBytes(StandardCharsets.UTF_8));
        HttpServer server = ThemeServer.start(0, catalogue);
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppSettings.getInstance(app).setThemeServer("http://127.0.0.1:" + server.getAddress().getPort());
            installTheme(app, "com.fentarex.theme.ocean");
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // the pictures as the download cache holds them
            File downloadedPreview = new File(CacheFilePaths.buildCachePath("http://cdn.example/themes/ocean/preview"));
            File downloadedThumb = new File(CacheFilePaths.buildCachePath("/themes/ocean/thumb_1.png"));
            Files.write(downloadedPreview.toPath(), "preview".getBytes(StandardCharsets.UTF_8));
            Files.write(downloadedThumb.toPath(), "thumb".getBytes(StandardCharsets.UTF_8));

            new ThemeJsonAsyncTask(app).execute().get(60, TimeUnit.SECONDS);

            SortableTheme ocean = new ThemeDao(app).findThemeByPackage("com.fentarex.theme.ocean");
            File themeDir = new File(app.getFilesDir(), "CyAppLock/cy-download-wallpaper/com.fentarex.theme.ocean");
            // Worked names: thumb_1.png becomes thumb_1.cy_theme with its extension replaced, and
            // preview, which has no extension, becomes preview.cy_theme rather than being cut at
            // the dot in cdn.example.
            File preview = new File(themeDir, "preview/preview.cy_theme");
            File thumb = new File(themeDir, "thumb/thumb_1.cy_theme");
            // Both sides pass through File, so separators are normalised the same way before the
            // paths are compared.
            assertEquals(preview.getPath(), new File(ocean.getPreviews()[0]).getPath());
            assertEquals(thumb.getPath(), new File(ocean.getPreviewThumbs()[0]).getPath());
            assertEquals("preview", new String(Files.readAllBytes(preview.toPath()), StandardCharsets.UTF_8));
            assertEquals("thumb", new String(Files.readAllBytes(thumb.toPath()), StandardCharsets.UTF_8));
            List<String> open = new ArrayList<String>();
            // Each entry in /proc/self/fd is a symbolic link from one of this process's open
            // descriptors to its file, so this check needs a Linux /proc.
            for (File fd : new File("/proc/self/fd").listFiles()) {
                try {
                    // A descriptor closed between listing and reading its link throws IOException
                    // and is skipped.
                    open.add(Files.readSymbolicLink(fd.toPath()).toString());
                } catch (IOException closedMeanwhile) {
                }
            }
            for (File copied : new File[] { downloadedPreview, downloadedThumb, preview, thumb }) {
                // Canonical paths are compared because the links resolve to real paths, not the
                // possibly relative or linked ones the File objects hold.
                assertFalse(copied + " left open", open.contains(copied.getCanonicalPath()));
            }
        } finally {
            server.stop(0);
        }
    }

    /**
     * Registers an activity for the theme action, which is how both tests make a theme package
     * count as installed.
     */
    private static void installTheme(Application app, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".ThemeActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.privacysecurity.action.theme_flag"), info);
    }
}
