/*
 * Shows the secret pictures in a header grid and handles browsing, multi-selection, decrypting and
 * deleting them. reloadPictures pulls the list from SecretImageRepository, builds an optional card
 * header and a large header for the first picture, and gives the rest to an AlbumAdapter. It runs
 * on view creation, on REFRESH_LIST messages, and after child activities started with request code
 * 100 return. A long press enters an action mode in which taps toggle each ImageInfo's flag and
 * the selectedPictures map together, and the confirm dialogs hand that selection to the listener
 * classes. Scrolling slides the header in or out through a HeaderScroller driven by 4 ms handler
 * ticks, with animState shared by both directions.
 */
package com.fentarex.privacysecurity.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.fentarex.imageLoader.ImageLoadController;
import com.fentarex.privacysecurity.PictureListActivity;
import com.fentarex.privacysecurity.PictureViewerActivity;
import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.ObserverRegistry;
import com.fentarex.privacysecurity.adapter.AlbumAdapter;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;
import com.fentarex.privacysecurity.cmview.HeaderGridView;
import com.fentarex.privacysecurity.cmview.MyProgressBar;
import com.fentarex.privacysecurity.config.EventLogger;
import com.fentarex.privacysecurity.gallery.SecretImageRepository;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.imagetasks.TaskResultListener;
import com.fentarex.privacysecurity.imagetasks.ThumbnailTaskDispatcher;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.SecretToast;
import com.fentarex.privacysecurity.secret.vault.SecretInfoStore;
import com.fentarex.privacysecurity.secret.vault.SecretResultHandler;
import com.fentarex.privacysecurity.secret.vault.DefaultPhotoImporter;
import com.fentarex.privacysecurity.secret.vault.SecretServiceClient;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.ScrollHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PictureLockFragment extends BaseFragment implements android.view.View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener {

    /**
     * Set back to 0 in onDestroy.
     */
    public static int interstitialsShown = 0;

    public PictureLockFragment() {
    }

    /**
     * Message code that handler answers by rerunning reloadPictures.
     */
    static final int REFRESH_LIST = 2;
    ImageView addButton;
    MyProgressBar progressBar;
    /**
     * Registered under "scan_secret" in onCreateView and removed under the same key in onDestroy.
     */
    private ScanSecretListener scanListener;
    HeaderGridView gridView;
    /**
     * Set by enterSelectionMode; onItemClick and the confirm listeners call it directly, so it
     * must exist whenever selecting is true.
     */
    ActionMode actionMode;
    AlbumAdapter pictureAdapter;
    ImageLoadController imageLoader;
    List<ImageInfo> pictures;
    /**
     * Keyed by ImageInfo.getRemoteKey() and replaced with an empty map only when reloadPictures
     * finds pictures. onItemClick and toggleSelectAll keep it in step with the selected flags, but
     * deselectAll clears only the flags and leaves this map, which the decrypt listener reads
     * afterwards.
     */
    Map<String, ImageInfo> selectedPictures;
    TextView countText;
    /**
     * True while the selection action mode is active; it switches item taps from opening the
     * viewer to toggling selection.
     */
    boolean selecting = false;

    /**
     * Card shown as the first grid header while AppSettings reports the photo vault card visible;
     * nulled in onDestroy.
     */
    View toolbarHeader;
    /**
     * Header showing pictures[0] large; its check mark view mirrors that picture's selected flag.
     */
    View firstPictureHeader;
    private SecretServiceClient secretManager;

    /**
     * Set when the card's close animation starts, so later taps don't start it again.
     */
    private boolean cardClosing = false;

    /**
     * Messages whose what is REFRESH_LIST rerun reloadPictures; other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REFRESH_LIST) {
                reloadPictures();
            }
        }
    };

    /**
     * Half the intrinsic height of the add icon, subtracted when the add button is positioned.
     */
    int iconOffset;

    View topBar;

    /**
     * 0 idle, 1 sliding out, 2 sliding in; each tick of a running slide checks it and stops once
     * the opposite slide has started.
     */
    int animState = 0;

    /**
     * Created by the first slide call and reused afterwards.
     */
    HeaderScroller overScroll;

    final void reloadPictures() {
        EventLogger eventLogger = EventLogger.getInstance(getAppContext());
        // Sample photos are imported only while the is_copy_default_pic flag is unset; the flag is
        // set after the import, so later reloads skip it.
        if(!eventLogger.getBoolean("is_copy_default_pic")){
            new DefaultPhotoImporter().importSamplePhotos(getAppContext());
            eventLogger.setTrue("is_copy_default_pic");
        }
        // Called with the activity before the static loadSecretImages, which takes no context of
        // its own.
        SecretImageRepository.getInstance(getActivity());
        pictures = SecretImageRepository.loadSecretImages();

        // The card header is added at most once: it is built only while toolbarHeader is null and
        // the setting still shows it, and its fd control is wired to onClick for dismissal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
            if(toolbarHeader == null && AppSettings.getInstance(getAppContext()).isPhotoVaultCardVisible()){
                toolbarHeader = View.inflate(getAppContext(), R.layout.b7, null);
                toolbarHeader.setPadding(0, (int) getResources().getDimension(R.dimen.b9), 0, 0);
                toolbarHeader.setOnClickListener(this);
                toolbarHeader.findViewById(R.id.fd).setOnClickListener(this);
                gridView.addHeaderView(toolbarHeader);
                gridView.setAdapter(pictureAdapter);
            }
        }

        // A null or empty list leaves selectedPictures and the adapter as they were.
        if (pictures == null || pictures.size() <= 0) {
            // no picture is found
            if (gridView.getHeaderCount() > 0) {
                // Only the first-picture header is removed here; the card header, if present,
                // stays.
                gridView.removeHeaderView(firstPictureHeader);
                firstPictureHeader = null;
            }
        } else {
            // pictures found
            int w = (int) (1.5 * getAppContext().getResources().getDimension(R.dimen.ax));

            // A new header is built when none exists or when the card is the only one. It gets the
            // top padding only when it will be the first header, because otherwise the card above
            // it already carries that offset.
            if (gridView.getHeaderCount() == 0 || firstPictureHeader == null) {
                // the first header has not been added
                firstPictureHeader = View.inflate(getAppContext(), R.layout.bg, null);
                if (gridView.getHeaderCount() == 0) {
                    firstPictureHeader.setPadding(0, (int) getResources().getDimension(R.dimen.b9), 0, 0);
                }
                ImageView imageView = (ImageView) firstPictureHeader.findViewById(R.id.fr);
                imageLoader.displayImage(pictures.get(0).getPath(), imageView, w, w);
                gridView.addHeaderView(firstPictureHeader);
            }else if(firstPictureHeader != null){
                if(firstPictureHeader != null){
                    ImageView imageView = (ImageView) firstPictureHeader.findViewById(R.id.fr);
                    imageLoader.displayImage(pictures.get(0).getPath(), imageView, w, w);
                }
            }

            // Every non-empty reload makes a new adapter and an empty selection map, so any
            // earlier selection is dropped.
            pictureAdapter = new AlbumAdapter(getActivity(), pictures, imageLoader);
            gridView.setAdapter(pictureAdapter);
            selectedPictures = new HashMap<>();

        }
    }

    /**
     * Clears every picture's selected flag and hides the header check mark, but leaves
     * selectedPictures filled. Returns early when nothing is in the map.
     */
    final void deselectAll() {
        if (selectedPictures == null || selectedPictures.size() == 0) {
            return;
        }
        if (selectedPictures.size() > 0) {
            for (ImageInfo pic : pictures) {
                pic.setSelected(false);
            }
            pictureAdapter.notifyDataSetChanged();
        }

        // The first-picture header exists only when the list is non-empty, so the list guards the
        // header access.
        if (pictures != null && pictures.size() > 0) {
            View checkedView = firstPictureHeader.findViewById(R.id.fs);
            checkedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If not every picture is selected, selects all of them and rebuilds the map from the list;
     * otherwise clears everything. For example, 3 of 5 selected becomes 5 of 5, and 5 of 5 becomes
     * 0. Needs pictures and selectedPictures set, which only a non-empty reload guarantees.
     */
    final void toggleSelectAll() {
        if (selectedPictures.size() != pictures.size()) {
            for (ImageInfo pic : pictures) {
                pic.setSelected(true);
            }
            pictureAdapter.notifyDataSetChanged();
            // The map is rebuilt from scratch, so it matches the list exactly instead of merging
            // with earlier entries.
            selectedPictures.clear();
            for (ImageInfo pic : pictures) {
                selectedPictures.put(pic.getRemoteKey(), pic);
            }
            if (pictures != null && pictures.size() > 0) {
                firstPictureHeader.findViewById(R.id.fs).setVisibility(View.VISIBLE);
            }
        } else {
            selectedPictures.clear();
            for (ImageInfo pic : pictures) {
                pic.setSelected(false);
            }
            pictureAdapter.notifyDataSetChanged();
            if (pictures != null && pictures.size() > 0) {
                firstPictureHeader.findViewById(R.id.fs).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Opens only when something is selected and the fragment is attached; cancel runs no code of
     * its own, and confirm runs the decrypt listener.
     */
    final void showDecryptDialog() {
        if (selectedPictures != null && selectedPictures.size() > 0 && getActivity() != null) {
            final PictureLockFragment fragment = this;
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.setTitle(R.string.d5);
            dialog.setMessage(R.string.ba);
            // Cancel action for the decrypt confirmation dialog; clicking it runs no code of its own.
            dialog.setCancelButton(R.string.u, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                }
            });
            // Confirm action for the decrypt dialog. It shows the progress bar, clears the pictures' selected
            // flags while keeping the selectedPictures map, and turns the map's keys into SecretInfo records
            // for SecretServiceClient.decrypt. The SecretResultHandler callbacks then remove each processed
            // picture from the fragment's list and keep the header thumbnail on the new first picture. On
            // finish they hide the progress bar, leave selection mode if nothing is left, and empty the map.
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    // deselectAll leaves the map intact, so the loop below still sees the whole selection.
                    fragment.deselectAll();
                    List<String> ids = new ArrayList<String>();

                    // The map's keys are remote keys, while onItemProcessed looks pictures up by secretId, so
                    // the two must be the same value.
                    for(Map.Entry<String, ImageInfo> next : fragment.selectedPictures.entrySet()) {
                        ids.add(next.getKey().toString());
                    }

                    if(fragment.getActivity() != null) {
                        SecretInfoStore store = new SecretInfoStore(fragment.getActivity());
                        List<SecretInfo> secretInfos = store.queryByIdBatches(ids);
                        SecretServiceClient serviceClient = SecretServiceClient.getInstance();
                        SecretResultHandler resultHandler = new SecretResultHandler() {
                            @Override
                            protected void onFinished() {
                                fragment.progressBar.setVisibility(View.GONE);
                                // Once every picture has been decrypted out, the large header is removed and
                                // the action mode ends.
                                if(fragment.pictures.size() == 0) {
                                    fragment.gridView.removeHeaderView(fragment.firstPictureHeader);
                                    fragment.firstPictureHeader = null;
                                    fragment.actionMode.finish();
                                }

                                fragment.selectedPictures.clear();
                            }

                            @Override
                            protected void onError(int errorCode) {
                                SecretToast.getInstance(fragment.getActivity());
                                SecretToast.showStatus(errorCode);
                            }

                            @Override
                            protected void onItemProcessed(int leftItemCount, SecretInfo secretInfo) {
                                // UI updates are skipped once the activity is gone.
                                if(!fragment.isActivityUnavailable() && fragment.getActivity() != null) {
                                    // Progress shows the count still left, against the total set in
                                    // onItemUpdated.
                                    fragment.progressBar.setProgress(leftItemCount);
                                    ImageInfo imageInfo = fragment.selectedPictures.get(secretInfo.secretId);
                                    fragment.pictures.remove(imageInfo);
                                    if(fragment.pictures.size() > 0) {
                                        int w = (int)(1.5D * fragment.getAppContext().getResources().getDimension(R.dimen.ax));
                                        ImageView imageView = (ImageView)fragment.firstPictureHeader.findViewById(R.id.fr);
                                        fragment.imageLoader.displayImage((fragment.pictures.get(0)).getPath(), imageView, w, w);
                                        fragment.pictureAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            protected void onItemUpdated(int total, SecretInfo secretInfo) {
                                fragment.progressBar.setMax(total);
                                fragment.progressBar.setTitle(secretInfo.originPath);
                            }
                        };

                        serviceClient.decrypt(secretInfos, resultHandler);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Same guard as the decrypt dialog; confirm deletes every picture whose selected flag is set.
     */
    final void showDeleteDialog() {
        if (selectedPictures != null && selectedPictures.size() > 0 && getActivity() != null) {
            final PictureLockFragment fragment = this;
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.setTitle(R.string.d5);
            dialog.setMessage(R.string.a5);
            dialog.setCancelButton(R.string.u, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                }
            });
            // Confirm action for the delete dialog. It gathers pictures by their selected flag, not by the
            // selectedPictures map, and submits them as one batch to ThumbnailTaskDispatcher. A local listener
            // removes each finished picture and advances the progress bar. When all are done it refreshes the
            // grid, then either removes the header and ends the action mode if the list is empty, or rebinds
            // the header to the new first picture and clears the flags, and finally empties the map.
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    List<ImageInfo> delete = new ArrayList<ImageInfo>();
                    Iterator<ImageInfo> it = fragment.pictures.iterator();
                    while (it.hasNext()) {
                        ImageInfo selected = it.next();
                        if (selected.isSelected()) {
                            delete.add(selected);
                        }
                    }

                    // An empty selection submits nothing and leaves the progress bar hidden.
                    if(delete.size() > 0) {
                        fragment.progressBar.setVisibility(View.VISIBLE);
                        final int size = delete.size();
                        ThumbnailTaskDispatcher tm = ThumbnailTaskDispatcher.getInstance(fragment.getAppContext());
                        // The dispatcher is process-wide and keeps every listener added, so each listener
                        // handles only its own batch, once.
                        class Listener implements TaskResultListener {
                            int finished = 0;
                            boolean done = false;

                            @Override
                            public void onItemDone(ImageInfo info) {
                                if (!delete.contains(info)) {
                                    return;
                                }
                                fragment.pictures.remove(info);
                                ++this.finished;
                                // Progress counts finished items against the batch size; for example, the
                                // second result of 4 shows 2 of 4.
                                fragment.progressBar.setMax(size);
                                fragment.progressBar.setProgress(finished);
                                fragment.progressBar.setTitle(info.getLabel());
                            }

                            @Override
                            public void onAllDone() {
                                if (done || finished < size) {
                                    return;
                                }
                                done = true;
                                // Once nothing remains, the large header goes and selection mode ends.
                                if(fragment.pictures.size() == 0) {
                                    fragment.gridView.removeHeaderView(fragment.firstPictureHeader);
                                    fragment.firstPictureHeader = null;
                                    fragment.pictureAdapter.notifyDataSetChanged();
                                    fragment.actionMode.finish();
                                    fragment.progressBar.setVisibility(View.GONE);
                                } else {
                                    fragment.pictureAdapter.notifyDataSetChanged();
                                    fragment.progressBar.setVisibility(View.GONE);
                                    int w = (int)(1.5D * fragment.getAppContext().getResources().getDimension(R.dimen.ax));
                                    fragment.imageLoader.displayImage((fragment.pictures.get(0)).getPath(), (ImageView)fragment.firstPictureHeader.findViewById(R.id.fr), w, w);
                                    fragment.pictureAdapter.notifyDataSetChanged();
                                    fragment.deselectAll();
                                }

                                fragment.selectedPictures.clear();
                            }
                        }

                        tm.addListener(new Listener());
                        tm.submit(delete);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ar;
    }

    /**
     * Sets selecting before the action mode starts; SelectionActionCallback receives this
     * fragment.
     */
    public final void enterSelectionMode() {
        selecting = true;
        actionMode = getSherlockActivity().startActionMode(new SelectionActionCallback(this));
    }

    /**
     * Scrolls the header by growing negative steps every 4 ms until HeaderScroller.scrollBy
     * returns false, then returns to idle. A second call while already sliding out is ignored, and
     * a later slideInHeader stops this loop at its next tick.
     */
    public final void slideOutHeader() {
        if (animState == 1) {
            // already sliding out
            return;
        }
        animState = 1;

        if (overScroll == null) {
            overScroll = new HeaderScroller(this);
        }

        final Handler handler = new Handler();
        handler.postDelayed( new Runnable() {
            int attempt = 1;

            @Override
            public void run() {
                if (animState == 2) {
                    return;
                }

                // Both divisions are integer, so the base stays 1.8 until attempt 30 and the
                // exponent rises every second tick: attempts 1, 2, 3 and 4 give steps of 1, 1.8,
                // 1.8 and 3.24, negated here.
                float delta = -(float) Math.pow(1.8 + attempt / 30, attempt / 2);
                if (overScroll.scrollBy(delta)) {
                    attempt++;
                    // repeat after 4 ms
                    handler.postDelayed(this, 4);
                } else {
                    // animation ends
                    animState = 0;
                }
            }
        }, 4);
    }

    /**
     * Mirror of slideOutHeader with positive steps; it stops at its next tick once a slide-out
     * begins.
     */
    public final void slideInHeader() {
        if(animState == 2) {
            return;
        }

        if(this.overScroll == null) {
            this.overScroll = new HeaderScroller(this);
        }

        animState = 2;
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int attempt = 1;

            @Override
            public void run() {
                if(animState == 1) {
                    return;
                }

                // Same step sequence as slideOutHeader (1, 1.8, 1.8, 3.24, …) with the sign
                // reversed.
                float delta = (float) Math.pow(1.8 + attempt / 30, attempt / 2);
                if(overScroll.scrollBy(delta)) {
                    ++this.attempt;
                    handler.postDelayed(this, 4L);
                } else {
                    animState = 0;
                }
            }
        }, 4L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used for both the picture picker and the viewer, so returning from
        // either reloads the grid whatever the result code.
        if (requestCode == 100) {
            reloadPictures();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The add button opens the picker and leaves selection mode, clearing the flags and
            // finishing any action mode.
            case R.id.dx:
                startActivityForResult(new Intent(getActivity(), PictureListActivity.class), 100);
                getActivity().overridePendingTransition(R.animator.a, R.animator.b);
                deselectAll();
                selecting = false;
                if (actionMode != null) {
                    actionMode.finish();
                }
                return;
            // The card's close control slides the card out, then removes it and moves the top
            // padding to the picture header, which becomes the first row. The hidden state is
            // saved right away, even without an attached activity, so reloadPictures won't add the
            // card again.
            case R.id.fd:
                if (cardClosing == false) {
                    cardClosing = true;
                    if (getActivity() != null) {

                        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                          R.anim.b);
                        // Keeps the card at the animation's end position until it is removed.
                        animation.setFillAfter(true);
                        toolbarHeader.startAnimation(animation);

                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Any NullPointerException from the removal or the padding is
                                // swallowed.
                                try {
                                    if (gridView != null) {
                                        gridView.removeHeaderView(toolbarHeader);
                                    }

                                    if (firstPictureHeader != null) {
                                        firstPictureHeader.setPadding(0, (int) getResources().getDimension(R.dimen.b9), 0, 0);
                                    }
                                } catch (NullPointerException e) {
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                    }
                    AppSettings.getInstance(getAppContext()).hidePhotoVaultCard();
                }
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        SecretServiceClient.getInstance();
        View view = super.onCreateView(inflater, viewGroup, bundle);
        // The loader is started here because reloadPictures at the end of this method uses it for
        // the header image.
        imageLoader = new ImageLoadController(getAppContext());
        imageLoader.start();
        secretManager = SecretServiceClient.getInstance();
        topBar = findView(R.id.du);
        this.gridView = (HeaderGridView) this.findView(R.id.cj);
        this.findView(R.id.du).setOnClickListener(this);
        this.findView(R.id.b8).setBackgroundColor(Color.TRANSPARENT);
        this.findView(R.id.ba).setVisibility(View.GONE);
        this.progressBar = ((MyProgressBar) this.findView(R.id.dw));
        this.addButton = ((ImageView) this.findView(R.id.dx));
        this.countText = (TextView) this.findView(R.id.dv);
        // Once past the top bar, movement that adds up to more than 20 in one direction slides the
        // header in (scrolling down) or out (scrolling up), and coming back above the top bar
        // slides it out.
        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean passedHeader = false;
            // Measured in onScrollStateChanged, so until the first state change both are 0 and the
            // threshold below is 0.
            int actionBarHeight = 0;
            float headerHeight = 0;
            // Signed running total of consecutive same-direction deltas.
            int scrollDeltaSum = 0;
            int lastScrollY = 0;

            @Override
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    int currentScrollY = ScrollHelper.getScrollY(gridView);
                    int yDelta = currentScrollY - lastScrollY;

                    // Example: after a reversal, deltas of 8, 8 and 8 set the sum to 8, 16 and
                    // then 24, and the third event slides the header in.
                    if (currentScrollY > headerHeight - actionBarHeight) {
                        passedHeader = true;

                        if (yDelta > 0 && scrollDeltaSum > 0) {
                            scrollDeltaSum += yDelta;
                            if (scrollDeltaSum > 20) {
                                slideInHeader();
                            }

                        } else if (yDelta < 0 && scrollDeltaSum < 0) {
                            scrollDeltaSum += yDelta;
                            if (Math.abs(scrollDeltaSum) > 20) {
                                slideOutHeader();
                            }
                        } else {
                            // changes slide direction, reset scrollDeltaSum;
                            scrollDeltaSum = yDelta;
                        }
                    } else {
                        // in the first page
                        if (passedHeader) {
                            // passedHeader is never reset, so after the first trip past the top
                            // bar every scroll event near the top asks for a slide-out;
                            // slideOutHeader ignores repeats while one is running.
                            slideOutHeader();
                        }
                    }
                    lastScrollY = currentScrollY;
                }
            }

            @Override
            public final void onScrollStateChanged(AbsListView absListView, int
              state) {
                if (getActivity() != null) {
                    if (actionBarHeight == 0) {
                        actionBarHeight = ((SherlockFragmentActivity) getActivity()).getSupportActionBar().getHeight();
                    }

                    if (headerHeight == 0) {
                        headerHeight = topBar.getHeight();
                    }
                }
                // Image loading pauses during a fling and resumes in any other state.
                if (state == SCROLL_STATE_FLING) {
                    imageLoader.setPaused(true);
                } else {
                    imageLoader.setPaused(false);
                }
            }
        });
        this.gridView.setOnItemClickListener(this);
        this.gridView.setOnItemLongClickListener(this);
        this.addButton.setOnClickListener(this);
        this.scanListener = new ScanSecretListener(this);
        ObserverRegistry.getInstance().addListener("scan_secret", this.scanListener);
        this.findView(R.id.b_).setVisibility(View.GONE);
        // The add button is moved down by the b9 offset minus half the icon height, so the icon's
        // centre lines up with that offset. For example, an offset of 120 and a 48-high icon give
        // 96. API 11 and below get the same amount as top padding.
        float headerOffset = this.getResources().getDimension(R.dimen.b9);
        this.iconOffset = this.getResources().getDrawable(R.drawable.ew).getIntrinsicHeight() / 2;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            this.addButton.setTranslationY(headerOffset - (float)this.iconOffset);
        } else {
            this.addButton.setPadding(0, (int)(headerOffset - (float)this.iconOffset), 0, 0);
        }

        // Runs last, after gridView and imageLoader are set, because it uses both.
        this.reloadPictures();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the header references makes a later reloadPictures build fresh headers, since
        // it checks toolbarHeader for null.
        this.toolbarHeader = null;
        this.firstPictureHeader = null;
        interstitialsShown = 0;
        ObserverRegistry.getInstance().removeListener("scan_secret", this.scanListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the picture's flag, its check mark and its map entry
        // together; header taps stand for pictures[0].
        if (this.selecting) {

            // with the card header shown, position 0 is the card and position 2 the first picture header
            if (toolbarHeader != null && AppSettings.getInstance(getAppContext()).isPhotoVaultCardVisible()) {
                // Taps on the card are ignored.
                if (position == 0) {
                    return;
                }

                if (position == 2) {
                    ImageInfo pic = this.pictures.get(0);
                    boolean selected = !pic.isSelected();
                    pic.setSelected(selected);
                    View checkedView = this.firstPictureHeader.findViewById(R.id.fs);
                    if (pic.isSelected()) {
                        checkedView.setVisibility(View.VISIBLE);
                    } else {
                        checkedView.setVisibility(View.INVISIBLE);
                    }

                    if (pic.isSelected()) {
                        this.selectedPictures.put(pic.getRemoteKey(), pic);
                    } else {
                        this.selectedPictures.remove(pic.getRemoteKey());
                    }
                } else {

                    ImageInfo selected = (ImageInfo) parent.getItemAtPosition(position);
                    boolean isSelected = !selected.isSelected();
                    selected.setSelected(isSelected);
                    View checkedView = view.findViewById(R.id.fs);
                    // Grid cells hide the mark with GONE, while the header uses INVISIBLE.
                    checkedView.setVisibility(selected.isSelected() ? View.VISIBLE : View.GONE);
                    if (selected.isSelected()) {
                        this.selectedPictures.put(selected.getRemoteKey(), selected);
                    } else {
                        this.selectedPictures.remove(selected.getRemoteKey());
                    }
                }
            } else {
                // Without the card, position 0 is the first-picture header and stands for
                // pictures[0].
                if (position != 0) {
                    // not the header
                    ImageInfo pic = (ImageInfo) parent.getItemAtPosition(position);
                    boolean selected = !pic.isSelected();
                    pic.setSelected(selected);
                    View checkedView = view.findViewById(R.id.fs);
                    checkedView.setVisibility(pic.isSelected() ? View.VISIBLE : View.GONE);
                    if (pic.isSelected()) {
                        this.selectedPictures.put(pic.getRemoteKey(), pic);
                    } else {
                        this.selectedPictures.remove(pic.getRemoteKey());
                    }
                } else {
                    ImageInfo pic = this.pictures.get(0);
                    boolean selected = !pic.isSelected();
                    pic.setSelected(selected);
                    View checkedView = this.firstPictureHeader.findViewById(R.id.fs);
                    if (pic.isSelected()) {
                        checkedView.setVisibility(View.VISIBLE);
                    } else {
                        checkedView.setVisibility(View.INVISIBLE);
                    }

                    if (pic.isSelected()) {
                        this.selectedPictures.put(pic.getRemoteKey(), pic);
                    } else {
                        this.selectedPictures.remove(pic.getRemoteKey());
                    }
                }
            }

            if (this.selectedPictures.size() == this.pictures.size()) {
                // The action mode's first item shows one icon when everything is selected and
                // another otherwise, matching what toggleSelectAll would do next.
                this.actionMode.getMenu().getItem(0).setIcon(R.drawable.f_);
            } else {
                this.actionMode.getMenu().getItem(0).setIcon(R.drawable.fa);
            }

            // Redraws the cells from the updated flags.
            this.pictureAdapter.notifyDataSetChanged();
        } else {
            // not selecting mode
            if (toolbarHeader != null && AppSettings.getInstance(getAppContext()).isPhotoVaultCardVisible()) {
                if (getActivity() != null) {
                    // The whole list goes through the application's pendingPictures field, and
                    // only the start index goes in the intent. With the card shown, position 2
                    // opens index 0 and later positions are offset by 3, so position 5 opens index
                    // 2; a tap on the card opens nothing.
                    Intent intent = new Intent(getActivity(), PictureViewerActivity.class);
                    ((PrivacySecurityApplication) getAppContext()).pendingPictures = this.pictures;
                    if (position != 0) {
                        if (position == 2) {
                            intent.putExtra("position", 0);
                        } else {
                            intent.putExtra("position", position - 3);
                        }
                        startActivityForResult(intent,  100);
                    }
                }
            } else if (getActivity() != null) {
                // Without the card, the header at position 0 opens index 0 and position n opens n
                // - 1; for example, position 4 opens index 3.
                Intent intent = new Intent(getActivity(), PictureViewerActivity.class);
                ((PrivacySecurityApplication) getAppContext()).pendingPictures = this.pictures;
                if (position != 0) {
                    intent.putExtra("position", position - 1);
                } else {
                    intent.putExtra("position", position);
                }
                startActivityForResult(intent, 100);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first long press enters selection mode and vibrates, with a pattern of a 100 ms
        // wait then 100 ms on; -1 means no repeat. Returning false leaves the long press
        // unconsumed.
        if (!this.selecting) {
            this.enterSelectionMode();
            this.selecting = true;
            Vibrator v = (Vibrator)this.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            long[] vs = new long[]{100, 100};
            v.vibrate(vs, -1);
        }

        return false;
    }
}
