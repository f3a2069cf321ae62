/*
 * Process-wide singleton that builds the list of launchable apps on a background thread, merging
 * in lock state from SelectionStore and suggested packages. Results reach one DataCallback on the
 * main looper through ResultHandler. Loader threads write the shared apps list and flags; message
 * 1 then makes notifyResults copy and sort the list on the main thread. It also serves as the
 * search listener: query changes rank names by match quality and push the filtered list, and
 * closing the search pushes the full list.
 */
package com.fentarex.privacysecurity.repository;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;
import com.fentarex.privacysecurity.util.LabelResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AppRepositoryProvider implements AppRepository {
    private static AppRepositoryProvider instance;

    Context context;
    /**
     * Checked before a loader thread starts so that a second one is not started; the full loader
     * clears it when it finishes.
     */
    boolean loading = false;
    /**
     * True once a full load has finished; setResultCallback uses it to deliver results at once.
     */
    boolean loaded;
    Handler handler;
    /** 语言 */
    private String language = "";
    /** 结果回调 */
    private DataCallback<AppInfo> resultCallback;

    /**
     * Shared list that each full load replaces once filled; readers copy it before sorting or
     * filtering.
     */
    volatile List<AppInfo> apps = new ArrayList<AppInfo>();

    private AppRepositoryProvider(Context context) {
        this.context = context;
        // Stores the current language so onLanguageChanged can detect a change; the constructor
        // then starts the first load immediately.
        this.language = context.getResources().getConfiguration().locale.getLanguage();
        handler = new ResultHandler(this, context.getMainLooper());
        startLoading();
    }

    public static synchronized AppRepository getInstance(Context context) {
        // A null context matters only before the first creation, when it yields null. After that
        // the stored instance is returned whatever context is passed.
        if (instance == null) {
            if (context == null) {
                return null;
            }
            instance = new AppRepositoryProvider(context);
        }
        return instance;
    }

    private void startLoading() {
        if (!loading) {
            loading = true;
            new Thread() {
                @Override
                public void run() {
                    // Marks the data as not loaded and fills a new list, which replaces apps only
                    // when it is complete; until then readers keep the last full list.
                    loaded = false;
                    List<AppInfo> loadedApps = new ArrayList<AppInfo>();
                    PackageManager packageManager = context.getPackageManager();
                    List<String> hidePkgs = EmailValidator.getLauncherPackages(packageManager);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Only activities answering MAIN with the LAUNCHER category are listed, so a
                    // package with several launcher activities appears several times here.
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                    SelectionStore store = new SelectionStore(context);
                    List<AppInfo> lockedApps = store.queryAll();

                    // Package names already added, used to drop repeated launcher entries.
                    List<String> addedPkgs = new ArrayList<String>();
                    List<String> suggestedPkgs = LabelResolver.getSuggestedPackages();//suggestions

                    for (ResolveInfo info : resolveInfos) {
                        ApplicationInfo appInfo = info.activityInfo.applicationInfo;
                        // A stored record is reused so its saved fields carry over, and finding
                        // one marks the app as locked.
                        AppInfo app = findByPackage(lockedApps, appInfo.packageName);

                        // The app running this code is never listed.
                        if (!appInfo.packageName.equals(context.getPackageName())) {
                            if (app == null) {
                                app = new AppInfo();
                            } else {
                                app.isLocked = true;
                            }

                            if (addedPkgs.contains(appInfo.packageName)) {
                                continue;
                            }
                            if (hidePkgs != null && hidePkgs.contains(appInfo.packageName)) {
                                continue;
                            }

                            addedPkgs.add(appInfo.packageName);

                            if (suggestedPkgs.contains(appInfo.packageName)) {
                                app.suggested = true;
                            }
                            app.appName = appInfo.loadLabel(packageManager).toString();
                            app.path = appInfo.publicSourceDir;//apk path
                            app.pkgName = appInfo.packageName;
                            app.appInfo = appInfo;//application info
                            // File.lastModified returns 0 when the file cannot be read.
                            File file = new File(appInfo.publicSourceDir);
                            app.lastTime = file.lastModified();

                            // An updated system app has FLAG_UPDATED_SYSTEM_APP and gets type 2. A
                            // plain system app has only FLAG_SYSTEM and gets type 1. A downloaded
                            // app has neither flag and gets type 2.
                            boolean isUserApp = (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                            if (!isUserApp) {
                                isUserApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
                            }
                            app.appType = isUserApp ? 2 : 1;
                            loadedApps.add(app);
                        }
                    }
                    apps = loadedApps;

                    // ResultHandler acts only on code 1, which triggers notifyResults on the main
                    // looper.
                    handler.sendEmptyMessage(1);
                    loaded = true;
                    loading = false;
                }

            }.start();
        }
    }

    final void notifyResults() {
        if (resultCallback != null) {
            // Sorts a copy, so apps keeps its load order. Locked apps come first, then each group
            // is ordered by APK time, oldest first. For example, unlocked A at 200, locked B at
            // 500 and locked C at 100 sort as C, B, A.
            List<AppInfo> list = new ArrayList<AppInfo>(apps);

            Collections.sort(list, new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    AppInfo left = (AppInfo) lhs;
                    AppInfo right = (AppInfo) rhs;
                    if (left.isLocked == right.isLocked) {
                        if (left.lastTime == right.lastTime) {
                            return 0;
                        } else if (left.lastTime < right.lastTime) {
                            return -1;
                        }
                    } else if (left.isLocked) {
                        return -1;
                    }
                    return 1;
                }
            });

            resultCallback.onResult(list);
        }
    }

    static AppInfo findByPackage(List<AppInfo> list, String packageName) {
        // Returns the first entry whose pkgName matches, scanning a copy of the list. It returns
        // null for a null or empty list or an empty package name.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(packageName)) {
            return null;
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(list);
        AppInfo result = null;
        for (AppInfo info : apps) {
            if (info.pkgName.equals(packageName)) {
                result = info;
                break;
            }
        }
        return result;
    }

    @Override
    public void refresh() {
        AppSettings settings = AppSettings.getInstance(context);
        // Reloads only when AppSettings reports that apps changed; otherwise nothing is sent.
        if (settings.isAppChanged()) {
            settings.setAppChanged(false);
            startLoading();
        }
    }

    @Override
    public void setResultCallback(DataCallback<?> callback) {
        // Replaces the single callback. If a full load has finished, the callback gets the sorted
        // list at once; otherwise it gets the list when the running load posts its message.
        this.resultCallback = (DataCallback<AppInfo>) callback;
        if (loaded) {
            notifyResults();
        }
    }

    @Override
    public void onLanguageChanged() {
        if (context == null) {
            return;
        }
        // On a language change, only labels are reloaded from the stored ApplicationInfo; the
        // package manager is not queried for new apps.
        final String newLang = context.getResources().getConfiguration().locale.getLanguage();
        if (newLang.equals(language)) {
            return;
        }

        language = newLang;
        if (!loading) {
            loading = true;
            new Thread() {

                @Override
                public void run() {
                    PackageManager packageManager = context.getPackageManager();
                    // The copy holds the same AppInfo references, so the new labels land in the
                    // shared list.
                    List<AppInfo> oldApps = new ArrayList<AppInfo>(apps);

                    if (oldApps.size() > 0) {
                        for (AppInfo bean : oldApps) {
                            if (bean.appInfo != null) {
                                bean.appName = bean.appInfo.loadLabel(packageManager).toString();
                            }
                        }
                        // Results are posted and loading is cleared only when the list was
                        // non-empty.
                        handler.sendEmptyMessage(1);
                        loading = false;
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean onClose() {
        // Pushes an unsorted, unfiltered copy of apps; returning false keeps the SearchView's
        // default close behaviour.
        ArrayList<AppInfo> list = new ArrayList<AppInfo>(apps);
        if (resultCallback != null) {
            resultCallback.onResult(list);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Nothing is sent before a load has produced apps.
        if (apps == null || apps.size() == 0) {
            return false;
        }

        ArrayList<AppInfo> list = new ArrayList<AppInfo>(apps);

        // An empty query sends the full copy of apps in load order.
        if (TextUtils.isEmpty(newText) && resultCallback != null) {
            resultCallback.onResult(list);
            return false;
        }

        // Ranks each lowercased name against the lowercased query: 3 for an exact match, 2 for a prefix, 1
        // for a substring and 0 for no match. With query "ma", "Maps" gets 2, "Gmail" gets 1 and
        // "Clock" gets 0. The ranks are written onto the shared AppInfo objects.
        for (AppInfo info : list) {
            String name = info.appName.toLowerCase();
            String query = newText.toLowerCase();
            if (TextUtils.isEmpty(newText)) {
                info.sortOrder = 0;
            } else if (name.equals(query)) {
                info.sortOrder = 3;
            } else if (name.startsWith(query)) {
                info.sortOrder = 2;
            } else if (name.contains(query)) {
                info.sortOrder = 1;
            } else {
                info.sortOrder = 0;
            }
        }

        // Sorts by rank, highest first; Collections.sort is stable, so equal ranks keep load
        // order.
        Collections.sort(list, new Comparator<AppInfo>() {

            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                return rhs.sortOrder - lhs.sortOrder;
            }
        });

        List<AppInfo> result = new ArrayList<AppInfo>();
        for (int i = 0; i < list.size(); i++) {
            // Non-matches sort last, so the first rank of 0 ends the result list.
            if (list.get(i).sortOrder == 0) {
                break;
            }
            result.add(list.get(i));
        }
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }

        return false;
    }
}
