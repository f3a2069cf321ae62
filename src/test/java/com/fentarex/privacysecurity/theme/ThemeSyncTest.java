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

import com.fentarex.privacysecurity.theme.model.SortableTheme;
import com.fentarex.privacysecurity.theme.store.ThemeDao;
import com.fentarex.privacysecurity.util.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import themeserver.ThemeServer;

@RunWith(RobolectricTestRunner.class)
public class ThemeSyncTest {

    @Test
    public void syncAgainstStandInServerStoresListedThemeAndDropsRemovedOne() throws Exception {
        HttpServer server = ThemeServer.start(0, new File("stubs/themeserver/catalogue.jsonl"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppSettings.getInstance(app).setThemeServer("http://127.0.0.1:" + server.getAddress().getPort());
            installTheme(app, "com.fentarex.theme.ocean");
            installTheme(app, "com.fentarex.theme.retired");
            // stored by an earlier sync; the server no longer lists it
            File preview = new File(app.getFilesDir(), "retired_preview.cy_theme");
            preview.createNewFile();
            SortableTheme retired = new SortableTheme();
            retired.setName("com.fentarex.theme.retired");
            retired.setPackageName("com.fentarex.theme.retired");
            retired.setPreviews(new String[] { preview.getPath() });
            retired.setPreviewThumbs(new String[0]);
            new ThemeDao(app).saveTheme(retired);

            new ThemeJsonAsyncTask(app).execute().get(60, TimeUnit.SECONDS);

            ThemeDao dao = new ThemeDao(app);
            SortableTheme ocean = dao.findThemeByPackage("com.fentarex.theme.ocean");
            assertNotNull(ocean);
            assertEquals("Ocean: a deep blue lock screen", ocean.getInstruction());
            assertEquals(2, ocean.getPreviews().length);
            assertNull(dao.findThemeByPackage("com.fentarex.theme.forest")); // listed, not installed
            assertNull(dao.findThemeByPackage("com.fentarex.theme.retired"));
            assertFalse(preview.exists());
        } finally {
            server.stop(0);
        }
    }

    private static void installTheme(Application app, String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".ThemeActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.privacysecurity.action.theme_flag"), info);
    }
}
