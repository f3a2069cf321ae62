/*
 * Hosts the main screen: an app list fragment by default, a side drawer whose items either swap in
 * cached fragments or start outside actions, an action-bar search, and a native-ad dialog shown on
 * exit. Drawer taps go through menuItemOnclick to showFragment, which records the item in
 * backStack and fragmentCache. Back presses return to the list through handleBack and showAppList,
 * which clears backStack. A set of boolean view flags, plus isMenuEnabled and isSearchActive,
 * decides what onCreateOptionsMenu builds, so every path that changes them calls
 * invalidateOptionsMenu. On exit, createAdView builds the dialog from one of two ad sources, and
 * onAdClosed finishes the activity.
 */
package com.fentarex.privacysecurity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fentarex.ads.callback.AdListener;
import com.fentarex.ads.loader.AdCache;
import com.fentarex.ads.loader.AdLoader;
import com.fentarex.ads.loader.AdManager;
import com.fentarex.ads.loader.AdRequest;
import com.fentarex.ads.loader.NativeAdHolder;
import com.fentarex.privacysecurity.Fragment.AppListFragment;
import com.fentarex.privacysecurity.Fragment.BasicSettingFragment;
import com.fentarex.privacysecurity.Fragment.FeedbackGeneralFragment;
import com.fentarex.privacysecurity.Fragment.PictureLockFragment;
import com.fentarex.privacysecurity.cmview.DrawerLayout;
import com.fentarex.privacysecurity.cmview.MenuItemView;
import com.fentarex.privacysecurity.config.AdRequestFactory;
import com.fentarex.privacysecurity.config.EventLogger;
import com.fentarex.privacysecurity.drawer.DrawerToggle;
import com.fentarex.privacysecurity.keyboard.TouchHelper;
import com.fentarex.privacysecurity.repository.AppRepositoryProvider;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;
import com.fentarex.privacysecurity.util.PermissionUtil;
import com.fentarex.privacysecurity.util.UsageAccessHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends SherlockFragmentActivity implements
        OnClickListener,AdListener {

    /**
     * Ad view found inside the layout that createAdView inflates, and filled by
     * AdCache.bindAdView.
     */
    private UnifiedNativeAdView nativeAdView;
    private DrawerLayout drawerLayout;
    private DrawerToggle drawerToggle;
    private RelativeLayout drawerView;



    /**
     * 拦截触摸事件，用于隐藏掉当前显示的输入法。
     */
    private TouchHelper touchHelper;





    /**
     * Fragments built by showFragment, keyed by drawer item id; entries are read back only through
     * findFragment, which requires the id to still be in backStack.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap<Integer, Fragment>();
    /**
     * Id of the last tapped drawer or action item; android.R.id.home means the list is the current
     * page, which onKeyDown checks to choose between exit handling and handleBack.
     */
    private int selectedMenuId;
    /**
     * Ids of pages opened since the list was last shown, most recent last; findFragment moves a
     * revisited id to the end, and showAppList empties it.
     */
    private List<Integer> backStack = new ArrayList<Integer>();

    /**
     * True while listFragment is the displayed content; makes onCreateOptionsMenu build the share
     * and search items.
     */
    private boolean isAppListShown = true;


    // checker for different view states
    private boolean isSelectMode = false;
    private boolean isSettingsShown = false;
    private boolean isInfoShown = false;
    private boolean isLockShown = false;
    private boolean isAboutShown = false;


    private MenuItemView menuItemView;



    /**
     * When false, onCreateOptionsMenu adds no items; it is changed only through disableOptionsMenu
     * and enableOptionsMenu, so the menu is rebuilt once per change.
     */
    private boolean isMenuEnabled = true;

    /**
     * True while the search view sits in the action bar as its custom view; set in
     * onOptionsItemSelected and cleared in closeSearch.
     */
    private boolean isSearchActive = false;
    private boolean isNavEnabled = true;

    /**
     * Created on the first showAppList call and reused afterward; onKeyDown casts it to
     * AppListFragment.
     */
    private Fragment listFragment;
    /**
     * When set, onBackPressed hands back presses to it instead of handleBack; finish clears it.
     */
    private OverlayHost backHandler;
    /**
     * Rebuilt each time onCreateOptionsMenu runs with the list shown, so closeSearch and the
     * search item act on the latest instance.
     */
    private AppSearchView searchView;
    private MenuItem searchMenuItem;


    /**
     * 显示对应item的fragment。
     *
     * @param menuId 点中item的menuId。
     */
    private void showFragment(int menuId) {
        // Tapping the page already on top does not rebuild it; at most the drawer is toggled.
        if (backStack.size() > 0) {
            if (backStack.get(backStack.size() - 1) == menuId) {
                if (DrawerLayout.isDrawerOpen(drawerView)) {
                    toggleDrawer();
                }
                return;
            }
        }

        // A page opened before is taken from the cache and moved to the top of backStack; only a
        // new page is created here.
        Fragment fragment = findFragment(menuId);
        if (fragment == null) {
            // Ids without a case leave fragment null. They are still pushed to backStack and
            // cached as null, and the flags below are still set, but no transaction runs.
            switch (menuId) {
                case R.id.cs:
                    fragment = new PictureLockFragment();
                    break;
                case R.id.cu:
                    fragment = new BasicSettingFragment();
                    break;
                case R.id.cw:
                    fragment = new AboutActivity();
                    break;
            }
            backStack.add(menuId);
            fragmentCache.put(menuId, fragment);
        }
        // Each page sets one view flag or none, so onCreateOptionsMenu picks one item set. For
        // example, the picture lock page sets only isLockShown, which yields the item with id
        // Menu.FIRST + 5, that is 6.
        switch (menuId) {
            case R.id.ct:
                isSelectMode = false;
                isSettingsShown = false;
                isInfoShown = false;
                isLockShown = false;
                isAboutShown = false;
                getSupportActionBar().show();
                break;
            case R.id.cs:
                isSelectMode = false;
                isSettingsShown = false;
                isInfoShown = false;
                isLockShown = true;
                isAboutShown = false;
                getSupportActionBar().show();
                break;
            case R.id.cv:
                isSelectMode = false;
                isSettingsShown = false;
                isInfoShown = false;
                isLockShown = false;
                isAboutShown = false;
                getSupportActionBar().show();
                break;
            case R.id.cw:
                getString(R.string.m);
                isSelectMode = false;
                isSettingsShown = false;
                isInfoShown = false;
                isLockShown = false;
                isAboutShown = true;
                break;
            case R.id.cu:
                getString(R.string.b7);
                isSelectMode = false;
                isSettingsShown = false;
                isInfoShown = false;
                isLockShown = false;
                isAboutShown = false;
                break;
        }

        if (fragment != null) {
            // commitAllowingStateLoss lets the swap run even after state has been saved; in that
            // case the change may not survive a restore.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.bd, fragment).commitAllowingStateLoss();

            // reset fragment checker

            isAppListShown = false;

            // invalidate menu viewer
            invalidateOptionsMenu();

            // close drawer
            if (DrawerLayout.isDrawerOpen(drawerView)) {
                toggleDrawer();
            }
        }
    }

    /**
     * 显示应用列表Fragment。
     *
     * @param invalidateMenu 是否刷新菜单。
     */
    private void showAppList(boolean invalidateMenu) {
        // The first call, from onCreate, always builds and shows the list. Later calls return
        // early when backStack is empty, since the list is then already on screen.
        if (listFragment == null) {
            listFragment = new AppListFragment();
        } else {
            if (backStack == null || backStack.size() == 0) {
                return;
            }
        }

        isSelectMode = false;
        isSettingsShown = false;
        isInfoShown = false;
        isLockShown = false;
        isAboutShown = false;
        getSupportActionBar().show();
        // update contents
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bd, listFragment).commitAllowingStateLoss();

        // reset fragment checker
        isAppListShown = true;
        // update menu
        if (invalidateMenu) {
            // onCreate passes false here; menuItemOnclick and handleBack pass true so the list's
            // share and search items come back.
            invalidateOptionsMenu();
        }
        // reset menu id
        selectedMenuId = android.R.id.home;
        // Clearing backStack marks the list as the current page, both for handleBack and for the
        // early return above.
        backStack.clear();
    }

    /**
     * 通过menuId找到Fragment。
     *
     * @param menuId 点中item的menuId。
     * @return 点中item对应的Fragment。
     */
    private Fragment findFragment(int menuId) {
        // Example: with backStack [A, B, C], findFragment(A) leaves [B, C, A] and returns A's
        // cached fragment. An id not in backStack returns null even if fragmentCache still holds
        // it.
        if (backStack.contains(menuId)) {
            backStack.remove(Integer.valueOf(menuId));
            backStack.add(menuId);
            return fragmentCache.get(menuId);
        }
        return null;
    }

    /**
     * 关闭OptionsMenu。
     */
    final void disableOptionsMenu() {
        // The guard keeps repeated calls, such as one per drawer slide step, from rebuilding the
        // menu each time.
        if (isMenuEnabled) {
            isMenuEnabled = false;
            invalidateOptionsMenu();
        }
    }

    /**
     * 开启OptionsMenu。
     */
    final void enableOptionsMenu() {
        if (!isMenuEnabled) {
            // Reopening the menu always ends any active search first.
            closeSearch();
            isMenuEnabled = true;
            invalidateOptionsMenu();
        }
    }

    /**
     * 处理后退事件。
     */
    private void handleBack() {
        // An empty backStack means the list is showing, so back only closes an open search.
        // Otherwise any page returns straight to the list rather than to the previous page.
        if (backStack.size() == 0) {
            if (isSearchActive) {
                selectedMenuId = android.R.id.home;
                closeSearch();
            }
        } else {
            showAppList(true);
        }
    }



    /**
     * Set by onKeyDown before createAdView; it chooses the dialog title and makes a title tap
     * finish the activity instead of only closing the dialog.
     */
    boolean isBackPressed = false;
    Dialog adDialog;
    private String dialogTitle;
    /**
     * Records which source supplied the ad, so that the matching source gets this activity as
     * listener and later loses it.
     */
    boolean usesSecondaryAd = false;
    /**
     * Returns the ad layout and leaves adDialog built but not shown, or returns null with adDialog
     * null when no ad is available. While finishing it returns null and leaves adDialog as it was.
     */
    private View createAdView() {
        if (this.isFinishing()) { return null; }

        // load ad
        View adLayout = null;
        usesSecondaryAd = false;
        if (isBackPressed) {
            dialogTitle = getResources().getString(R.string.d7);
        } else {
            dialogTitle = getResources().getString(R.string.u);
        }

        final Context context = getApplicationContext();
        final AdCache currentAdCache = AdCache.getInstance(context);

        AdRequestFactory factory = AdRequestFactory.getInstance(context);
        AdRequest defaultConfig = factory.getDefaultConfig();
        // Sources are tried in order: the cache's next ad for the default request, then
        // AdManager's next ad, then the cache's current ad; only the second sets usesSecondaryAd.
        NativeAdHolder currentAd = currentAdCache.nextAd(defaultConfig);
        if (currentAd == null) {
            // try to use hte ad manager if ad cache can not match any ads.
            currentAd = AdManager.getInstance(context).nextAd(defaultConfig);
            if (currentAd != null) {
                usesSecondaryAd = true;
            }
        }

        if (currentAd == null) {
            currentAd = AdCache.getInstance(context).getCurrentAd();
        }

        EventLogger logger = EventLogger.getInstance(context);
        long lastCloseTime = logger.getLong("is_ad_close");

        // The close time comes from onAdClosed. Example: with the toggle "on", a delay of 2 and
        // the last close three hours ago, 10,800,000 ms exceeds 7,200,000 ms, so expired is true;
        // with the toggle off it is always false.
        final boolean expired = "on".equals(defaultConfig.getBannerToggle()) && (System.currentTimeMillis() - lastCloseTime > 60 * 60 * 1000 * defaultConfig.getInterstitialDelay());

        if (currentAd != null) {
            // The expired case uses layout bv and registers this activity with the ad source, so
            // closing the ad reaches onAdClosed. Otherwise layout bu is used, and the title tap
            // below closes the dialog.
            if (expired) {
                adLayout = LayoutInflater.from(context).inflate(R.layout.bv, null);
                if (usesSecondaryAd) {
                    AdManager.getInstance(context)
                            .setListener(this);
                } else {
                    currentAdCache.setListener(this);
                }
            } else {
                adLayout = LayoutInflater.from(context).inflate(R.layout.bu, null);
            }

            nativeAdView = (UnifiedNativeAdView) adLayout.findViewById(R.id.ec);
            // inflate ad UI
            currentAdCache.bindAdView(currentAd.getAd(), nativeAdView);
            TextView t = (TextView) adLayout.findViewById(R.id.hn);
            t.setText(dialogTitle);
            t.setTextColor(getResources().getColor(R.color.k));
            if (!expired) {
                // Attached only when not expired; in the expired case the dialog closes through
                // the ad listener instead.
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBackPressed) {
                            if (!expired) {
                                if (adDialog != null) {
                                    adDialog.dismiss();
                                }
                                finish();
                            }
                        } else {
                            adDialog.dismiss();
                        }
                    }
                });
            }

            AlertDialog.Builder builder;
            try {
                // the themed Builder constructor is missing on old platforms
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Translucent);
            } catch (NoSuchMethodError e) {
                builder = new AlertDialog.Builder(this);
            }

            adDialog = builder.create();
            // Whichever way the dialog closes, the ad source is detached so it no longer calls
            // back into this activity.
            adDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (usesSecondaryAd) {
                        AdManager.getInstance(context).setListener(null);
                    } else {
                        currentAdCache.setListener(null);
                    }
                }
            });


            // Trace: keyBackPending starts true and finish resets it to true, so the first back
            // press only clears it, and the second dismisses and sets it again. A press counts
            // once, on key up; back is consumed, so the dialog's own cancel does not run, and
            // other keys are left to the dialog's own key handling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // only every second back key press on the dialog dismisses it
                adDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int code, KeyEvent event) {
                        if (code == KeyEvent.KEYCODE_BACK
                                && event.getAction() == KeyEvent.ACTION_UP
                                && event.getRepeatCount() == 0) {
                            if (adDialog.isShowing()) {
                                if (!keyBackPending) {
                                    dialog.dismiss();
                                    keyBackPending = true;
                                } else {
                                    keyBackPending = false;
                                }
                            }
                        }
                        return code == KeyEvent.KEYCODE_BACK;
                    }
                });
            }
        } else {
            // No ad from any source, so onKeyDown falls back to the press-twice-to-exit toast.
            adDialog = null;
        }

        return adLayout;
    }

    @Override
    public void onAdClosed() {
        // This timestamp is what createAdView compares against the interstitial delay.
        EventLogger.getInstance(getApplicationContext()).putLong("is_ad_close", System.currentTimeMillis());

        if (this != null && !this.isFinishing()) {
            if (adDialog != null && adDialog.isShowing()) {
                adDialog.dismiss();
            }

            // Detaches from the same source chosen in createAdView before finishing.
            if (usesSecondaryAd) {
                if (AdManager.getInstance(getApplicationContext()) != null) {
                    AdManager.getInstance(getApplicationContext()).setListener(null);
                }
            } else {
                AdCache currentAdCache = AdCache.getInstance(getApplicationContext());
                if (currentAdCache != null) {
                    currentAdCache.setListener(null);
                }
            }

            this.finish();
        }
    }

    /*
     * Setters
     */

    /**
     * 设置回退处理器
     *
     * @param l the back handler
     */
    public final void setBackHandler(OverlayHost l) {
        // While a handler is set, onBackPressed calls its refresh instead of handleBack;
        // clearBackHandler restores the default.
        this.backHandler = l;
    }

    public final void clearBackHandler(){
        this.backHandler = null;
    }

    /**
     * close the search action view
     */
    public final void closeSearch() {
        // The flag is cleared before enableOptionsMenu, which calls this method again; the nested
        // call then returns at once instead of recursing.
        if (isSearchActive) {
            isSearchActive = false;
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            searchView.onCloseClicked();
            enableOptionsMenu();

        }
    }

    /**
     * 开启/关闭滑动菜单。
     */
    public final void toggleDrawer() {
        // The choice between closeDrawer and openDrawer depends on DrawerLayout.isDrawerOpen for the
        // drawer panel, so one method serves the home button and the drawer item handlers alike.
        if (DrawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
        } else {
            drawerLayout.openDrawer(drawerView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every touch before normal dispatch, using the drawer layout's window token, so
        // the keyboard hides wherever the user taps.
        touchHelper.hideSoftInput(ev, drawerLayout.getWindowToken());
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // After finishing, no overlay receives back presses, and any dialog built later starts
        // again at the first-press state of the key listener.
        super.finish();
        backHandler = null;
        keyBackPending = true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 侧边栏菜单点击事件。
     *
     * @param view 被点击的菜单。
     */
    public void menuItemOnclick(View view) {
        // Drawer taps are ignored once the activity is finishing.
        if (this.isFinishing()) { return; }

        selectedMenuId = view.getId();
        // Most branches reset selectedMenuId to home because they do not change the content page.
        // Only items that open a page keep their id, which onKeyDown and
        // onRequestPermissionsResult read later.
        if (selectedMenuId == R.id.cr) {
            selectedMenuId = android.R.id.home;
            showAppList(true);
            if (DrawerLayout.isDrawerOpen(drawerView)) {
                toggleDrawer();
            }
        } else if (selectedMenuId == R.id.cv) {
            selectedMenuId = android.R.id.home;
            if (EmailValidator.sendEmail(this)) {
                Toast.makeText(this, getString(R.string.c4), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.k, Toast.LENGTH_SHORT).show();
            }
            toggleDrawer();
        } else if (selectedMenuId == R.id.cw) {
            showFragment(view.getId());
            toggleDrawer();
        } else if (selectedMenuId == R.id.cs) {
            // On Android 6.0 and later, without storage access the page is not opened here; a
            // granted result with request code 1 later opens selectedMenuId in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtil.requestPermission(this, PermissionUtil.storageRequestCode);
                } else {
                    showFragment(view.getId());
                    // The view with id cp inside the tapped item is hidden when isDisguiseRead
                    // returns false.
                    if (!AppSettings.getInstance(getApplicationContext()).isDisguiseRead()) {
                        view.findViewById(R.id.cp).setVisibility(View.GONE);
                    }
                }
            } else {
                showFragment(view.getId());
                if (!AppSettings.getInstance(getApplicationContext()).isDisguiseRead()) {
                    view.findViewById(R.id.cp).setVisibility(View.GONE);
                }
            }

        } else if (selectedMenuId == R.id.ct) {
            selectedMenuId = android.R.id.home;

            Context context = getApplicationContext();
            // Opens a fixed external package if it is installed. Otherwise it points the store app
            // at that package's details page, or a browser when no store app is found.
            if (EmailValidator.isAppInstalled(context, "com.clean.boost.cacheclear")) {
                Intent intent = new Intent();
                intent.setClassName("com.clean.boost.cacheclear", "com.clean.boost.cacheclear.SplashActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                if (EmailValidator.isPlayStoreInstalled(context)) {
                    // This path starts from the application context, so it adds
                    // FLAG_ACTIVITY_NEW_TASK, and it checks resolveActivityInfo first so that a
                    // missing handler skips the launch.
                    Intent intent = context.getPackageManager()
                            .getLaunchIntentForPackage("com.android.vending");
                    if (intent != null) {
                        Uri uri = Uri.parse("market://details?id=" + "com.clean.boost.cacheclear");
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(uri);
                        ActivityInfo aInfo = intent.resolveActivityInfo(context.getPackageManager(), 0);
                        if (aInfo != null) {
                            context.startActivity(intent);
                        }
                    }
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.clean.boost.cacheclear"));
                    // A failed browser launch is reported with a toast instead of an exception.
                    try {
                        context.startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(context, R.string.k, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Any other drawer id goes straight to showFragment.
            showFragment(selectedMenuId);
        }
    }

    @Override
    public void onBackPressed() {
        // An overlay registered through setBackHandler takes the press first.
        if (backHandler != null) {
            backHandler.refresh();
        } else {
            handleBack();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set; overlay mode lets content draw
        // under the action bar made transparent below.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.y);
        // initialize the app repository provider
        AppRepositoryProvider.getInstance(this);
        // set action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        drawerLayout = (DrawerLayout) findViewById(R.id.bc);

        drawerView = (RelativeLayout) findViewById(R.id.be);
        // The drawer item with id ct is hidden from the start.
        menuItemView = (MenuItemView) drawerView.findViewById(R.id.ct);
        menuItemView.setVisibility(View.GONE);
        menuItemView.init();
        drawerToggle = new DrawerToggle(this, drawerLayout) {
            @Override
            public final void syncState() {
                super.syncState();
            }

            @Override
            public final void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                enableOptionsMenu();
            }

            @Override
            public final void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Both thresholds run on every step and the second call wins, so the menu is
                // disabled past 0.1 of the slide. Example: at 0.3 the first check enables the menu
                // and the second disables it again.
                if (slideOffset > 0.5) {
                    disableOptionsMenu();
                } else {
                    enableOptionsMenu();
                }
                if (slideOffset > 0.1) {
                    disableOptionsMenu();
                } else {
                    enableOptionsMenu();
                }
            }

            @Override
            public final void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The slide has already disabled the menu by then, so this rebuild shows it empty.
                invalidateOptionsMenu();
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        touchHelper = new TouchHelper();

        // Shows the list without invalidating the menu; onCreateOptionsMenu builds the items later
        // from isAppListShown.
        showAppList(false);

        // consume clicks on the drawer panel
        findViewById(R.id.be).setOnClickListener(new OnClickListener() {
            // The empty handler still makes the panel clickable, so taps on its blank areas are
            // consumed instead of reaching the content below.
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * {@link #invalidateOptionsMenu()}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the menu disabled, no items are added, so the action bar stays empty while the
        // drawer or search is open. Item ids derive from Menu.FIRST, which is 1: share 1, select
        // 3, search 4, lock 6, about 7, matching the ids onOptionsItemSelected tests.
        if (isMenuEnabled) {
            if (isAppListShown) {
                menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.n)
                        .setIcon(R.drawable.fc)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                // Search
                searchView = new AppSearchView(getSupportActionBar()
                        .getThemedContext());
                searchView.findViewById(R.id.av)
                        .setBackgroundResource(R.drawable.a);
                searchView.setBackgroundResource(R.drawable.a);
                searchView.setBackImageRes(R.drawable.f8);
                searchView.setQueryHint(getString(R.string.c6));
                searchView.setOnBackClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeSearch();
                    }
                });
                searchView.setOnQueryTextListener(AppRepositoryProvider
                        .getInstance(getApplicationContext()));
                searchView.setOnCloseListener(AppRepositoryProvider
                        .getInstance(getApplicationContext()));
                // Menu
                searchMenuItem = menu.add(Menu.FIRST, Menu.FIRST +
                        3, Menu.FIRST + 1, R.string.c6);
                searchMenuItem.setIcon(R.drawable.f9)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else if (isSelectMode) {
                menu.add(Menu.FIRST, Menu.FIRST + 2, Menu.FIRST + 2,
                        R.string.c9)
                        .setIcon(R.drawable.fb)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else if ((isSettingsShown || isInfoShown)) {
                // no extra menu items on these pages
            } else if (isLockShown) {
                menu.add(Menu.FIRST, Menu.FIRST + 5, Menu.FIRST + 5,
                        R.string.ct)
                        .setIcon(R.drawable.f1)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } else if (isAboutShown) {
                menu.add(Menu.FIRST, Menu.FIRST + 6, Menu.FIRST + 6,
                        R.string.c9)
                        .setIcon(R.drawable.f2)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared ad singletons and detaches the cache listener so they no longer
        // refer to this activity.
        AdManager.getInstance(getApplicationContext()).release();
        AdLoader.getInstance(getApplicationContext()).release();
        AdCache.getInstance(getApplicationContext()).setListener(null);
    }

    /**
     * Time of the last exit toast; a second back press within 2000 ms of it finishes the activity.
     */
    private long lastBackPressTime = 0;
    /**
     * Shared with the dialog key listener in createAdView, where it alternates on each back press.
     */
    public boolean keyBackPending = true;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the list page, back first hides a visible banner, then goes through the exit ad
            // or the double-press exit; on any other page it defers to handleBack.
            if (selectedMenuId == android.R.id.home) {
                if (listFragment != null
                        && ((AppListFragment) listFragment).bannerContainer != null
                        && ((AppListFragment) listFragment).bannerContainer
                        .getVisibility() == View.VISIBLE) {
                    ((AppListFragment) listFragment).bannerContainer
                            .setVisibility(View.GONE);
                    return true;
                } else {

                    isBackPressed = true;
                    // Unless finishing, createAdView replaces adDialog on every call, so the
                    // checks below act on the dialog it just built.
                    View adLayout = createAdView();
                    if (adDialog == null) {
                        // Example: a press at t=0 shows the toast and records the time. A second
                        // press at t=1500 ms finishes, while one at t=2500 ms shows the toast
                        // again.
                        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                            Toast.makeText(this, getString(R.string.co), Toast.LENGTH_SHORT).show();
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            finish();
                        }
                    } else {
                        if (adDialog != null) {
                            if (adDialog.isShowing()) {
                                adDialog.dismiss();
                            } else {
                                isBackPressed = true;
                                if (adLayout != null) {
                                    // The ad layout is set on the window after show, replacing the
                                    // alert layout the dialog sets up when it is shown.
                                    adDialog.show();
                                    adDialog.getWindow().setContentView(adLayout);
                                }
                            }
                        }
                    }
                }
                // The press is consumed on this page whichever branch ran.
                return true;
            } else {
                handleBack();
            }
        }

        // Returning false leaves other keys, and back on other pages after handleBack, to the
        // default handling.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The ids tested below are the ones assigned in onCreateOptionsMenu.
        selectedMenuId = item.getItemId();
        if (selectedMenuId == android.R.id.home) {
            toggleDrawer();
        } else {
            if (selectedMenuId == Menu.FIRST + 3) {
                // The search item swaps the action bar to the search view and then empties the
                // menu; closeSearch reverses both.
                if (!isSearchActive) {
                    isSearchActive = true;
                    getSupportActionBar().setCustomView(searchView,
                            new ActionBar.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    Gravity.CENTER));
                    getSupportActionBar().setDisplayShowCustomEnabled(true);
                    searchView.onSearchClicked();
                    disableOptionsMenu();
                }
            } else if (selectedMenuId == Menu.FIRST) {
                UsageAccessHelper.shareApp(this);
                // The list stays the current page, so back keeps its exit handling.
                selectedMenuId = android.R.id.home;
            } else if (selectedMenuId == Menu.FIRST + 5) {
                // Pages are cached under their drawer ids; findFragment returns null unless the
                // page is in backStack, and then nothing happens.
                PictureLockFragment pictureLockFragment = (PictureLockFragment) findFragment(R.id.cs);
                if (pictureLockFragment != null) {
                    pictureLockFragment.enterSelectionMode();
                }
            } else if (selectedMenuId == Menu.FIRST + 6) {
                AboutActivity aboutActivity = (AboutActivity) findFragment(R.id.cw);
                if (aboutActivity != null) {
                    Intent intent = new Intent();
                    intent.setClass(aboutActivity.getActivity(),
                            FeedbackGeneralFragment.class);
                    aboutActivity.startActivity(intent);
                }
            }
            // Non-home items also go to the superclass, whose result is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        // expandActionView itself serves as the test, so a view that expands is collapsed right
        // after.
        if (searchMenuItem != null && searchMenuItem.expandActionView()) {
            searchMenuItem.collapseActionView();
        }
        AppSettings.getInstance(this).resetCheck();
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle once creation, including any restore, has finished.
        drawerToggle.syncState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code is handled; an empty grant array, as on a cancelled
        // request, counts as denied.
        switch (requestCode) {
            case PermissionUtil.storageRequestCode: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showFragment(selectedMenuId);
                } else {
                    Toast.makeText(getApplicationContext(), R.string.e4, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The repository is told about a possible language change on every resume.
        AppRepositoryProvider
                .getInstance(getApplicationContext()).onLanguageChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
