/*
 * Full-screen, portrait pager over a list of hidden pictures, with actions to delete or unhide the
 * picture on screen. The list arrives through PrivacySecurityApplication.pendingPictures, is taken
 * and cleared in onCreate, and is put back the same way with result code 200 on every exit path:
 * back, home, or removing the last picture. Both actions ask for confirmation in a
 * CustomDialogBuilder dialog, remove the current picture and rebuild the EncryptPagerAdapter. The
 * actionsEnabled flag blocks a second action while one is being applied. The ImageLoadController
 * is paused and resumed along with the activity.
 */
package com.fentarex.privacysecurity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.imageLoader.ImageLoadController;
import com.fentarex.privacysecurity.GalleryWidget.EncryptPagerAdapter;
import com.fentarex.privacysecurity.GalleryWidget.GalleryViewPager;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.imagetasks.ThumbnailTaskDispatcher;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.vault.SecretInfoStore;
import com.fentarex.privacysecurity.secret.vault.SecretResultHandler;
import com.fentarex.privacysecurity.secret.vault.SecretServiceClient;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends SherlockActivity implements View.OnClickListener {


    /**
     * The same list object goes back into the application on exit, so the caller sees every
     * removal made here.
     */
    List<ImageInfo> pictures;
    GalleryViewPager viewPager;

    /**
     * Cleared while a delete or unhide is being applied, so menu taps are ignored until the pager
     * has been rebuilt.
     */
    boolean actionsEnabled = true;
    
    ImageLoadController imageLoader;

    private EncryptPagerAdapter pagerAdapter;
    
    /**
     * Starting page, read from the position extra with 0 as the default.
     */
    private int currentPosition;

	/**
	 * Submits only the picture on the current page to ThumbnailTaskDispatcher as a one-item list.
	 * It reads by the pager's current index, so it must run before that picture is removed.
	 */
	protected final void exportCurrentPicture() {
        ThumbnailTaskDispatcher dispatcher = ThumbnailTaskDispatcher.getInstance(getApplicationContext());
        List<ImageInfo> pendingList = new ArrayList<ImageInfo>();
        pendingList.add(pictures.get(viewPager.getCurrentItem()));
        dispatcher.submit(pendingList);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Window features have to be requested before setContentView, which is why these calls
        // come ahead of it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable((new ColorDrawable(getResources().getColor(R.color.l))));
		
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        this.setContentView(R.layout.am);

        imageLoader = new ImageLoadController(getApplicationContext());
        currentPosition = getIntent().getIntExtra("position", 0);
        

        // The caller must place the list in pendingPictures before starting this activity; the
        // field is cleared here so only this screen holds the list while it runs.
        PrivacySecurityApplication app = (PrivacySecurityApplication)getApplicationContext();
        List<ImageInfo> pendingList = app.pendingPictures;
        app.pendingPictures = null;
        pictures = pendingList;

        pictures.get(currentPosition);
        viewPager = (GalleryViewPager)this.findViewById(R.id.cx);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {				
			}
        	
        });
        pagerAdapter = new EncryptPagerAdapter(this, pictures, imageLoader, new PictureViewerClickListener(PictureViewerActivity.this));

        // Keeps two pages on each side of the current one alive, so neighbouring pictures are
        // ready when swiped to.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        
        getSupportActionBar().hide();
        
        System.gc();  
    }



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items are matched later by title string, so these titles also serve as their
		// identifiers.
		menu.add("deletepic")
				.setIcon(R.drawable.f0)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		menu.add("unlockpic")
				.setIcon(R.drawable.f5)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Back hands the possibly shortened list back through the application with result 200 and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
        	PrivacySecurityApplication app = (PrivacySecurityApplication)getApplicationContext();
        	app.pendingPictures = pictures;
        	setResult(200);
        	PictureViewerActivity.this.finish();
        	return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Button u has an empty handler; deletion runs only from the confirm listener.
    	if (item.getTitle().equals("deletepic") && actionsEnabled) {
    		CustomDialogBuilder dialog = new CustomDialogBuilder(PictureViewerActivity.this);
            dialog.setTitle(R.string.d5); 
            dialog.setMessage(R.string.a5);
            dialog.setPositiveButton(R.string.u, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            
            dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                	// Blocks further actions, submits the picture, then removes it by the current
                	// index. Example: with 3 pictures, confirming on page 1 drops index 1 and sets
                	// a new adapter over the 2 that remain. Removing the last picture hands back
                	// the now empty list and ends the activity.
                	actionsEnabled = false;
                    exportCurrentPicture();
                    pictures.remove(viewPager.getCurrentItem());
                    if (pictures.size() != 0) {
                        viewPager.setAdapter(new EncryptPagerAdapter(PictureViewerActivity.this, pictures, imageLoader, new PictureViewerClickListener(PictureViewerActivity.this)));
                        actionsEnabled = true;
                    } else {
                    	PrivacySecurityApplication app = (PrivacySecurityApplication)getApplicationContext();
                    	app.pendingPictures = pictures;
                    	setResult(200);
                    	PictureViewerActivity.this.finish();
                    }
                }
            });

            dialog.show();
    	}
    	
    	if (item.getTitle().equals("unlockpic") && actionsEnabled) {    		
    		CustomDialogBuilder dialog = new CustomDialogBuilder(PictureViewerActivity.this);
            dialog.setMessage(R.string.ba);
            dialog.setTitle(R.string.d5);
            dialog.setPositiveButton(R.string.u, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dialog.setConfirmListener(new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                	
                	// Blocks further actions, looks up the stored SecretInfo by the current
                	// picture's remote key and decrypts it as a one-item batch.
                	actionsEnabled = false;
                	String key = pictures.get(viewPager.getCurrentItem()).getRemoteKey();
                    SecretInfoStore store = new SecretInfoStore(PictureViewerActivity.this);
                    SecretInfo secretInfo = store.queryById(key);
                    List<SecretInfo> pendingList = new ArrayList<SecretInfo>();
                    pendingList.add(secretInfo);
                    SecretServiceClient.getInstance().decrypt(pendingList, new SecretResultHandler() {

                        @Override
                        protected void onFinished() {
                            
                        }

                        @Override
                        protected void onError(int reason) {
                            // A failed item gets no onItemProcessed, so the menu is given back here.
                            PictureViewerActivity.this.actionsEnabled = true;
                        }

                        @Override
                        protected void onItemUpdated(int index, SecretInfo item) {
                        	// Any update for the item blocks the menu until onItemProcessed
                        	// rebuilds the pager.
                        	PictureViewerActivity.this.actionsEnabled = false;
                        }

                        @Override
                        protected void onItemProcessed(int index, SecretInfo item) {
                        	
                        	// On completion the restored picture is removed, found by its id since
                        	// the pager may have moved meanwhile. The pager is then rebuilt, or, if
                        	// the list is now empty, the activity exits with result 200 just as
                        	// after a delete.
                        	for (int i = 0; i < pictures.size(); i++) {
                        		if (pictures.get(i).getRemoteKey().equals(item.secretId)) {
                        			pictures.remove(i);
                        			break;
                        		}
                        	}

                            if (PictureViewerActivity.this.pictures.size() != 0) {
                            	PictureViewerActivity.this.viewPager.setAdapter(new EncryptPagerAdapter(PictureViewerActivity.this, PictureViewerActivity.this.pictures, PictureViewerActivity.this.imageLoader, new PictureViewerClickListener(PictureViewerActivity.this)));
                            	PictureViewerActivity.this.actionsEnabled = true;
                            } else {
                            	PrivacySecurityApplication app = (PrivacySecurityApplication)getApplicationContext();
                            	app.pendingPictures = pictures;
                            	setResult(200);
                            	PictureViewerActivity.this.finish();
                            }
                        }
                    });
                }
            });

            dialog.show();
    	}
    	
    	// Home follows the same exit path as back: list handed back, result 200, finish.
    	if(item.getItemId() == android.R.id.home){
        	PrivacySecurityApplication app = (PrivacySecurityApplication)getApplicationContext();
        	app.pendingPictures = pictures;
        	setResult(200);
        	PictureViewerActivity.this.finish();
            return true;
        }
		return super.onOptionsItemSelected(item);
	}


	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing disables new loads, pauses the loader and flushes it; onResume enables loads
        // again and clears the paused flag.
        if (imageLoader != null) {
            imageLoader.setLoadEnabled(false);
            imageLoader.setPaused(true);
            imageLoader.flush();
        } 
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageLoader != null) {
            imageLoader.setLoadEnabled(true);
            imageLoader.setPaused(false);
        }
    }

}
