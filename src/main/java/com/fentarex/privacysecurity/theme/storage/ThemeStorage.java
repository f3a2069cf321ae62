/*
 * Copies a theme's preview images into a folder for each package under the app's files directory,
 * and saves, loads and removes theme records through ThemeDao. cacheTheme rewrites each image
 * entry of the theme to the path of its local copy, stamps the priority from the current time, and
 * then saves the theme. removeTheme later deletes the record and the files named by those stored
 * paths. The Context that every method uses lives in a static field set by getInstance.
 */
package com.fentarex.privacysecurity.theme.storage;

import android.content.Context;

import com.fentarex.privacysecurity.theme.CacheFilePaths;
import com.fentarex.privacysecurity.theme.model.Prioritized;
import com.fentarex.privacysecurity.theme.model.SortableTheme;
import com.fentarex.privacysecurity.theme.store.ThemeDao;
import com.fentarex.privacysecurity.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ThemeStorage {

    private static ThemeStorage instance;
    /**
     * Overwritten on every getInstance call and read by all the other methods, so getInstance must
     * run first; the most recent Context passed in wins.
     */
    private static Context context;

    private ThemeStorage() {}

    public static ThemeStorage getInstance(Context ctx) {

        context = ctx;
        if (instance == null) {
            instance = new ThemeStorage();
        }
        return instance;
    }

    public static void cacheTheme(Prioritized prioritized) {

        // The argument must be a SortableTheme, or the cast throws ClassCastException. Both of its
        // image arrays must be non-null.
        SortableTheme theme = ((SortableTheme) prioritized);
        ThemeDao dao = new ThemeDao(context);

        // Fourteen digits with the year first, so a later save parses at the end to a larger
        // priority.
        String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());

        File baseDir = new File(context.getFilesDir().getAbsolutePath() + "/CyAppLock/cy-download-wallpaper/");

        for (int i = 0; i < theme.getPreviews().length; i++) {

            // Takes the file name between the last "/" and the last "."; an entry with no "." after
            // the last slash gives the whole last segment.
            int end = theme.getPreviews()[i].lastIndexOf(".") > theme.getPreviews()[i].lastIndexOf("/") ? theme.getPreviews()[i].lastIndexOf(".") : theme.getPreviews()[i].length();
            String name  = theme.getPreviews()[i].substring(theme.getPreviews()[i].lastIndexOf("/") + 1, end);
            String src = CacheFilePaths.buildCachePath(theme.getPreviews()[i]);

            String desFileRoot = context.getFilesDir().getAbsolutePath() + "/CyAppLock/cy-download-wallpaper/" + theme.getPackageName() + "/preview/";

            // Skips any entry whose destination resolves outside baseDir, for example when the
            // package name contains "../". Such an entry keeps its original value, and nothing is
            // copied for it.
            if (!isInsideDir(baseDir, new File(desFileRoot + name + ".cy_theme"))) continue;

            File desDir = new File(desFileRoot);
            if (!desDir.exists()) desDir.mkdirs();
            // The entry is rewritten below even when no copy was made because external storage is
            // not mounted.
            if (FileUtils.isExternalStorageMounted()) {
                FileUtils.copyFile(src, desFileRoot + name + ".cy_theme");
            }
            theme.getPreviews()[i] = desFileRoot + name + ".cy_theme";
        }
        for (int i = 0; i < theme.getPreviewThumbs().length; i++) {

            int end = theme.getPreviewThumbs()[i].lastIndexOf(".") > theme.getPreviewThumbs()[i].lastIndexOf("/") ? theme.getPreviewThumbs()[i].lastIndexOf(".") : theme.getPreviewThumbs()[i].length();
            String name  = theme.getPreviewThumbs()[i].substring(theme.getPreviewThumbs()[i].lastIndexOf("/") + 1, end);
            String src = CacheFilePaths.buildCachePath(theme.getPreviewThumbs()[i]);

            String desFileRoot = context.getFilesDir().getAbsolutePath() + "/CyAppLock/cy-download-wallpaper/" + theme.getPackageName() + "/thumb/";

            if (!isInsideDir(baseDir, new File(desFileRoot + name + ".cy_theme"))) continue;

            File desDir = new File(desFileRoot);
            if (!desDir.exists()) desDir.mkdirs();
            if (FileUtils.isExternalStorageMounted()) {
                FileUtils.copyFile(src, desFileRoot + name + ".cy_theme");
            }
            theme.getPreviewThumbs()[i] = desFileRoot + name + ".cy_theme";
        }

        theme.setPriority(Long.parseLong(timestamp));

        // A failed save is only printed. The caller gets no signal, and the theme already holds
        // the rewritten paths and the new priority.
        try {
            dao.saveTheme(theme);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The appended separator stops
     * a sibling folder such as "cy-download-wallpaper2" from matching. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns whatever the DAO finds, possibly null.
     */
    public static SortableTheme loadTheme(String packageName) {

        ThemeDao dao = new ThemeDao(context);
        SortableTheme theme = dao.findThemeByPackage(packageName);

        return theme;
    }

    /**
     * Returns false when no theme is stored for the package. Otherwise it deletes the record by
     * id, then deletes the files named by the stored paths, and returns true.
     */
    public final boolean removeTheme(String packageName) {

        boolean removed;
        SortableTheme theme = loadTheme(packageName);

        if (theme == null) {
            removed = false;
        } else {

            new ThemeDao(context).deleteTheme(theme.getId());

            final SortableTheme finalTheme = theme;
            // Task that deletes the theme's copied image files.
            new Runnable() {
                // run is called directly below, so the files are deleted synchronously on the
                // calling thread, after the record is already gone.
                public final void run() {

                    for (int i = 0; i < finalTheme.getPreviewThumbs().length; i++) {

                        File file = new File(finalTheme.getPreviewThumbs()[i]);

                        if (file.exists()) file.delete();
                    }
                    for (int i = 0; i < finalTheme.getPreviews().length; i++) {

                        File file = new File(finalTheme.getPreviews()[i]);

                        if (file.exists()) file.delete();
                    }
                }
            }.run();

            removed = true;
        }

        return removed;
    }
}
