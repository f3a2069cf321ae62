/*
 * Shows the app list and lets the user lock or unlock each app, with permission prompts and ads
 * around it. The repository's result callback fills a PinnedHeaderListView: the first result
 * builds the adapter and may add a usage-access guide header, and later results only swap the
 * adapter's data. A toggle updates the item's flag, the persistent selection store and the
 * in-memory package list together. When the adapter reports a missing permission, a full-screen
 * overlay window goes over the activity; showOverlay, refresh, onResume and the overlay's own
 * click share floatingWindow, which is null when no overlay is attached.
 */
package com.fentarex.privacysecurity.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.fentarex.ads.loader.AdCache;
import com.fentarex.ads.loader.AdLoader;
import com.fentarex.ads.loader.AdManager;
import com.fentarex.ads.loader.AdRequest;
import com.fentarex.ads.loader.NativeAdHolder;
import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.OverlayHost;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.adapter.AppActionListener;
import com.fentarex.privacysecurity.adapter.AppListAdapter;
import com.fentarex.privacysecurity.cmview.FloatingActionButton;
import com.fentarex.privacysecurity.cmview.PinnedHeaderListView;
import com.fentarex.privacysecurity.bean.AppInfo;
import com.fentarex.privacysecurity.repository.AppRepository;
import com.fentarex.privacysecurity.repository.AppRepositoryProvider;
import com.fentarex.privacysecurity.repository.DataCallback;
import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.config.AdRequestFactory;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.NetworkUtils;
import com.fentarex.privacysecurity.util.UsageAccessHelper;
import com.fentarex.privacysecurity.PermissionsGuideActivity;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment implements View.OnClickListener, OverlayHost {

    public static AppInfo currentApp = null;

    /**
     * Set in onCreate, so it exists before onCreateView registers the result callback on it.
     */
    private AppRepository appRepository;

    /**
     * Stays null until the first repository result arrives; that null check decides between
     * building the list and only replacing its data.
     */
    AppListAdapter adapter;
    PinnedHeaderListView listView;
    /**
     * Set only when the user taps the button inside the usage-access header. onResume then
     * animates that view out and removes it, so the header disappears after the user returns from
     * the settings screen.
     */
    View headerView;
    /**
     * True from the start to the end of the header removal animation, so a second onResume during
     * the animation does not start another removal.
     */
    boolean animating = false;

    /**
     * Persistent record of locked apps, written on every toggle; selectedPackages beside it starts
     * empty in onCreate and holds only the packages locked while this fragment lives.
     */
    SelectionStore selectionStore;
    List<String> selectedPackages;

    /**
     * Null until the first native ad is shown; after that the close control, refresh and the
     * banner itself can hide it again.
     */
    public RelativeLayout bannerContainer;
    private RelativeLayout adContainer;
    /**
     * Non-null only while the overlay built by showOverlay is attached; every path that removes
     * the window resets it to null so showOverlay can build a new one.
     */
    RelativeLayout floatingWindow;
    private UnifiedNativeAdView nativeAdView;

    private FloatingActionButton fab;

    /**
     * BaseFragment.onCreateView inflates this layout into rootView.
     */
    @Override
    public final int getLayoutId() {
        return R.layout.a7;
    }

    /**
     * Runs before onCreateView, so the repository and store already exist when the list callbacks
     * fire.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        appRepository = AppRepositoryProvider.getInstance(getAppContext());

        selectionStore = new SelectionStore(getAppContext());
        selectedPackages = new ArrayList<>();
    }

    /**
     * Builds the view only once and keeps it in rootView; when the fragment's view is created
     * again, the cached view is detached from its old parent first, because Android refuses to add
     * a view that still has a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        View view = rootView;
        if (view == null) {
            view = super.onCreateView(inflater, container, savedState);

            // The spinner keeps animating until the first result arrives, and the callback then
            // clears it.
            ImageView loadingView = (ImageView) findView(R.id.cg);
            loadingView.setAnimation(AnimationUtils.loadAnimation(getAppContext(), R.anim.q));
            listView = (PinnedHeaderListView) findView(R.id.c8);

            // Load the applications.
            appRepository.setResultCallback(new DataCallback<AppInfo>() {

                // Results can arrive after the activity has started finishing, so the UI is
                // touched only while the activity is still usable.
                @Override
                public final void onResult(List<AppInfo> dataList) {
                    if (!isActivityUnavailable()) {
                        ImageView loadingView = (ImageView) findView(R.id.cg);
                        loadingView.clearAnimation();
                        findView(R.id.cf).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // The adapter is built only on the first load. Later loads, such as search
                        // results, hand the new list to it, so the header and guide logic run once
                        // per fragment view.
                        if (adapter == null) {
                            // Create animation for list view.
                            Animation animation = AnimationUtils.loadAnimation(getAppContext(), R.anim.n);
                            LayoutAnimationController controller = new LayoutAnimationController(animation);
                            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                            controller.setDelay(0.2f);

                            // The cast needs the repository to deliver an ArrayList; any other
                            // List type throws ClassCastException here.
                            adapter = new AppListAdapter(getAppContext(), (ArrayList<AppInfo>) dataList,
                                new AppActionListener() {

                                    // Flips the lock flag and mirrors the change. Example: an
                                    // unlocked app becomes locked, gets stored and its package is
                                    // added to the list; a second tap unlocks it, deletes it by
                                    // package from the store and removes the package from the
                                    // list. A null item is ignored.
                                    @Override
                                    public final void onAppToggled(AppInfo info) {
                                        if (info != null) {
                                            if (!info.isLocked) {
                                                info.isLocked = true;
                                                selectionStore.insertEntry(info);

                                                if (selectedPackages != null) {
                                                    selectedPackages.add(info.pkgName);
                                                }
                                            } else {
                                                info.isLocked = false;

                                                selectionStore.removeByPackage(info.pkgName);
                                                if (selectedPackages != null && selectedPackages.contains(info.pkgName)) {
                                                    selectedPackages.remove(info.pkgName);
                                                }
                                            }
                                        }
                                    }

                                    // Shows the full-screen overlay that leads to the usage access
                                    // settings screen.
                                    @Override
                                    public final void onPermissionMissing() {
                                        Activity activity = getActivity();
                                        // Registers this fragment with the activity so the
                                        // activity can later call refresh on it. The cast
                                        // assumes a MainActivity host.
                                        if (activity != null && !activity.isFinishing()) {
                                            ((MainActivity) activity).setBackHandler(AppListFragment.this);
                                        }

                                        showOverlay();
                                    }

                                    // Opens the permission guide screen; this path does not add
                                    // the overlay.
                                    @Override
                                    public final void onOverlayPermissionMissing() {
                                        Intent intent = new Intent(getActivity(), PermissionsGuideActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            );

                            // Guide state codes read here: 0 means not started, positive means
                            // running, -1 starts the header countdown and -2 means the header was
                            // shown. Both values are read once, so the header check below uses the
                            // old time even if the first block just reset it.
                            int status = AppSettings.getInstance(getAppContext()).getUsageGuideState();
                            long lastTime = AppSettings.getInstance(getAppContext()).getUsageGuideTime();

                            // Restart the guide period when it has not started yet or a week has passed.
                            if (status == 0
                                    || (status > 0
                                    && (System.currentTimeMillis() - lastTime) > DateUtils.WEEK_IN_MILLIS)) {
                                // Example: state 3 and a last time eight days ago reset the state
                                // to 0 and the time to now; state 0 only resets the time. Negative
                                // states never enter this block.
                                if (status > 0) {
                                    AppSettings.getInstance(getAppContext()).setUsageGuideState(0);
                                }
                                AppSettings.getInstance(getAppContext()).setUsageGuideTime(System.currentTimeMillis());
                            }

                            // Show the usage access header once a day has passed in the dismissed state.
                            if (status == -1
                                    && (System.currentTimeMillis() - lastTime) > DateUtils.DAY_IN_MILLIS) {
                                AppSettings.getInstance(getActivity()).setUsageGuideState(-2);

                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.b8, null);
                                view.findViewById(R.id.fe).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UsageAccessHelper.openUsageAccessSettings(getActivity());
                                        headerView = view;
                                    }
                                });

                                // Added before setAdapter below, which older ListView versions
                                // require for header views.
                                listView.addHeaderView(view);
                            }

                            listView.setAdapter(adapter);
                            // The layout animation plays the entry animation on the rows, each
                            // starting 0.2 of the animation's duration after the previous one.
                            listView.setLayoutAnimation(controller);
                        } else {
                            // Later results, such as a new search, reach the existing adapter; the
                            // header and guide state are left alone.
                            adapter.setApps(dataList);
                        }
                    }
                }
            });

            fab = (FloatingActionButton) findView(R.id.c9);
            Context context = getContext();
            // Connectivity is checked only while the view is built, so the ad button stays hidden
            // for this view's lifetime if the device was offline then. Ads start loading early so
            // a click can usually be served at once.
            if (NetworkUtils.isNetworkAvailable(context)) {
                AdManager.getInstance(context).loadAds(AdRequestFactory.getInstance(context).getDefaultConfig());

                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(this);
            } else {
                fab.setVisibility(View.GONE);
            }

            rootView = view;
        } else {
            // Reuse path: the callbacks and listeners set on the first pass stay in place.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        return view;
    }

    /**
     * Undoes two prompts when the user comes back, for example from the settings screen: it
     * animates out the guide header the user tapped and removes the overlay window.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (headerView != null) {
            final View v = headerView;
            // Removal is skipped when the header is no longer in the list or its animation is
            // already running.
            if (!isActivityUnavailable() && listView.getHeaderViewsCount() > 0 && !animating) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.b);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // Removing the header only at the end of the animation keeps the view in
                        // place while it plays.
                        listView.removeHeaderView(v);
                        headerView = null;
                        animating = false;
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation) { }

                    @Override
                    public final void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                });

                v.startAnimation(animation);
            }
        }

        // The overlay is removed half a second after resuming; the try block turns a failed
        // removal, such as a window that is no longer attached, into a logged trace instead of a
        // crash.
        if (floatingWindow != null) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public final void run() {
                    try {
                        if (getActivity() != null) {
                            getActivity().getWindowManager().removeView(floatingWindow);
                            floatingWindow = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches on the clicked view's id: two ids try to show an ad, one hides the banner and one
     * toggles the drawer.
     */
    @Override
    public void onClick(View v) {
        // Ad fallback order: the manager's next native ad, then the cache's, then a loaded
        // interstitial; if none is ready and no load is running, a new interstitial load starts,
        // so this click shows nothing.
        if (v.getId() == R.id.cd) {
            AdRequest request = AdRequestFactory.getInstance(getContext()).getDefaultConfig();
            NativeAdHolder holder = AdManager.getInstance(getContext()).nextAd(request);
            if (holder == null) {
                holder = AdCache.getInstance(getAppContext()).nextAd(request);
            }

            if (holder != null) {
                showNativeAd(holder);
            } else {
                AdLoader adLoader = AdLoader.getInstance(getAppContext());
                if (adLoader.isAdLoaded()) {
                    adLoader.getInterstitialAd().show();
                } else if (!adLoader.isLoading()) {
                    adLoader.loadAd();
                }
            }
        } else if (v.getId() == R.id.ca) {
            // Hides the banner without touching the ad views inside it, so the banner can be shown
            // again later.
            if (bannerContainer != null) {
                if (bannerContainer.getVisibility() == View.VISIBLE) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.c9) {
            AdRequest request = AdRequestFactory.getInstance(getContext()).getDefaultConfig();
            NativeAdHolder holder = AdManager.getInstance(getContext()).nextAd(request);
            if (holder == null) {
                holder = AdCache.getInstance(getContext()).nextAd(request);
            }

            if (holder != null) {
                showNativeAd(holder);
            } else {
                AdLoader adLoader = AdLoader.getInstance(getAppContext());
                if (adLoader.isAdLoaded()) {
                    adLoader.getInterstitialAd().show();
                } else if (!adLoader.isLoading()) {
                    adLoader.loadAd();
                }
            }
        } else if (v.getId() == R.id.b9) {
            // Only a MainActivity host has a drawer; other hosts ignore the click.
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).toggleDrawer();
            }
        }
    }

    /**
     * Does nothing while an overlay is already attached. Any failure, including addView being
     * refused without overlay permission, leaves floatingWindow null so a later call can try
     * again.
     */
    public final void showOverlay() {
        try {
            if (floatingWindow == null) {
                final Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    final WindowManager windowManager = activity.getWindowManager();
                    if (windowManager != null) {
                        floatingWindow = (RelativeLayout) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.b5, null);

                        // The constructor's width, height, type and format are all replaced below;
                        // only the layout-in-screen flag is kept.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            1024,
                            1024,
                            2043,
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                            PixelFormat.TRANSLUCENT
                        );

                        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows over
                        // other content; older versions use TYPE_PHONE.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                        } else {
                            params.type = WindowManager.LayoutParams.TYPE_PHONE;
                        }

                        // A window that cannot take focus leaves key input, such as the back key,
                        // to the activity below.
                        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        params.gravity = Gravity.LEFT | Gravity.TOP;
                        params.x = 0;
                        params.y = 0;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.MATCH_PARENT;
                        params.format = PixelFormat.RGBA_8888;

                        // Tapping anywhere on the overlay opens the usage access settings screen,
                        // removes the overlay and unregisters this fragment from the activity's
                        // back handling.
                        floatingWindow.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View view) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                    windowManager.removeView(floatingWindow);
                                    floatingWindow = null;

                                    if (activity != null && !activity.isFinishing()) {
                                        ((MainActivity) activity).clearBackHandler();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // addView throws without overlay permission. The outer catch then drops the
                        // unattached overlay, so a later request builds it again.
                        windowManager.addView(floatingWindow, params);
                    }
                }
            }
        } catch (Exception ignore) {
            floatingWindow = null;
        }
    }

    /**
     * Called through the activity after onPermissionMissing has registered this fragment. It
     * removes the overlay, unregisters the fragment and hides the ad banner. The activity is cast
     * to MainActivity here, so another host type throws, and the empty catch swallows that as
     * well.
     */
    @Override
    public final void refresh() {
        Activity activity = getActivity();
        if (activity != null) {
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager != null) {
                if (floatingWindow != null) {
                    try {
                        windowManager.removeView(floatingWindow);
                        floatingWindow = null;

                        ((MainActivity) activity).clearBackHandler();
                    } catch (Exception e) { }
                }

                // The banner is hidden even when no overlay was present.
                if (bannerContainer != null && bannerContainer.getVisibility() == View.VISIBLE) {
                    bannerContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflates a new native ad view for each call, binds the ad into it and places it in the ad
     * container. It then shows the banner and wires the close control and the banner itself to
     * this fragment's onClick.
     */
    private void showNativeAd(NativeAdHolder adHolder) {
        Context context = getContext();

        if (adHolder != null) {
            UnifiedNativeAd nativeAd = adHolder.getAd();
            nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.bw, null);
            AdManager.getInstance(context).bindAdView(nativeAd, nativeAdView);

            View view = nativeAdView;
            adContainer = (RelativeLayout) findView(R.id.cb);
            bannerContainer = (RelativeLayout) findView(R.id.c_);

            bannerContainer.setOnClickListener(this);
            findView(R.id.cd).setOnClickListener(this);

            bannerContainer.setVisibility(View.VISIBLE);

            if (adContainer != null && view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }

                findView(R.id.ca).setOnClickListener(this);
                // Clearing first keeps only one ad in the container, even after several clicks.
                adContainer.removeAllViews();
                adContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
