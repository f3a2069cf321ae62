/*
 * Shows the device's images in a grid, one folder at a time, and sends chosen pictures to
 * SecretServiceClient for encryption. When external storage is mounted, onCreate scans folders on
 * a BackgroundTask. The first folder becomes albumFolder and backs the PhotoAdapter, and the
 * folder list feeds the action bar's list navigation. A plain tap hides that one picture at once.
 * A long press or menu item 1 starts an action mode in which taps toggle pictures in and out of
 * selectedPictures. hideSelectedPictures turns the selection into SecretInfo records, shows the
 * progress bar and hands the batch to the service with a SecretActionCallback. A scan that had to
 * ask for storage permission runs again in a new picker once the permission is granted.
 */
package com.fentarex.privacysecurity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.adapter.FolderSpinnerAdapter;
import com.fentarex.privacysecurity.adapter.PhotoAdapter;
import com.fentarex.privacysecurity.cmview.MyProgressBar;
import com.fentarex.privacysecurity.gallery.ImageFolderScanner;
import com.fentarex.privacysecurity.imagetasks.FolderInfo;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.secret.SecretInfo;
import com.fentarex.privacysecurity.secret.vault.SecretInfoFactory;
import com.fentarex.privacysecurity.secret.vault.SecretServiceClient;
import com.fentarex.privacysecurity.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 图像分类列表
 * 
 *
 */
public class PictureListActivity extends SherlockActivity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Pictures picked for hiding. Created in onCreate before any click can arrive, and emptied by
     * clearSelection.
     */
    List<ImageInfo> selectedPictures;

    PhotoAdapter pictureAdapter;

    GridView gridView;

    /**
     * Folders found by the background scan; if it is null or empty, no adapter is built and the
     * grid stays blank.
     */
    protected List<FolderInfo> folderList;
    
    MyProgressBar progressBar;
    
    /**
     * Folder currently shown in the grid. Its image count decides whether the whole folder counts
     * as checked.
     */
    FolderInfo albumFolder;

    private SecretServiceClient secretManager;

    
    /**
     * True while the action mode is active; it decides whether a tap toggles selection or hides
     * the picture immediately.
     */
    public boolean selectMode;

    ActionMode actionMode;

	/**
	 * Does nothing on an empty selection. Otherwise each picture becomes a SecretInfo built from
	 * its label with the fixed arguments 256 and 1, and the whole list is encrypted as one batch.
	 */
	final void hideSelectedPictures() {
        if (selectedPictures != null && selectedPictures.size() > 0) {
            List<SecretInfo> secretInfoList = new ArrayList<SecretInfo>();
            for (ImageInfo picture : selectedPictures) {
                secretInfoList.add(SecretInfoFactory.create(picture.getLabel(), 256, 1));
            }
            
            progressBar.setVisibility(View.VISIBLE);
            secretManager.encrypt(secretInfoList, new SecretActionCallback(this));
        }
    }

    private void enterSelectionMode() {
    	selectMode = true;
        // The returned ActionMode is kept so onItemClick can change the icon of its first menu
        // item.
        actionMode = startActionMode(new PictureActionCallback(this));
    }

    // Unchecks every selected picture and empties the selection.
    static void clearSelection(PictureListActivity activity) {
        // The checked state lives on each ImageInfo, so every flag is cleared and the adapter
        // refreshed before the list itself is emptied.
        if (activity.selectedPictures != null && activity.selectedPictures.size() != 0 && activity.selectedPictures.size() > 0) {
            for (ImageInfo picture : activity.selectedPictures) {
                picture.setSelected(false);
            }
            activity.pictureAdapter.notifyDataSetChanged();
            activity.selectedPictures.clear();
        }
    }
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.al);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable((new ColorDrawable(getResources().getColor(R.color.k))));
        getSupportActionBar().setTitle("");
        
        gridView = (GridView)this.findViewById(R.id.d5);
        progressBar = (MyProgressBar)this.findViewById(R.id.d7);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setOnScrollListener(this);
        selectedPictures = new ArrayList<ImageInfo>();
        // Without mounted external storage no scan runs, so folderList, albumFolder and
        // pictureAdapter stay null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            new BackgroundTask() {

                @Override
                public void onComplete() {                	
                	// Runs after the scan, even an empty one. In that case the spinner gets the
                	// empty or null list and the grid gets a null adapter.
                	getSupportActionBar().setListNavigationCallbacks(new FolderSpinnerAdapter(getApplicationContext(), folderList), new PictureNavigationListener(PictureListActivity.this));
					getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                    gridView.setAdapter(pictureAdapter);


                }

                @Override
                public void doInBackground() {
                	// Runs off the main thread. It only fills fields and leaves every view change
                	// to onComplete.
                	ImageFolderScanner picScanner = ImageFolderScanner.getInstance(getApplicationContext());
                	folderList = picScanner.scanImages(PictureListActivity.this);
                	if (folderList != null && folderList.size() > 0) {
    					// The first scanned folder is the one shown by default.
    					albumFolder = folderList.get(0);
    					pictureAdapter = new PhotoAdapter(getApplicationContext(), albumFolder);
    				} 

                }
            }.execute();

        }
        // Obtained here so that hideSelectedPictures has a client before any encrypt call.
        secretManager = SecretServiceClient.getInstance();
        
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The scan asked for storage and found nothing; a new picker, answering to the same
		// caller, scans again now that storage may be read.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
			finish();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the entry into selection mode that onOptionsItemSelected checks for.
		menu.add(1, 1, 1, R.string.ct)
		.setIcon(R.drawable.f1)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	 public void onClick(View v) {

    }
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ImageInfo image = (ImageInfo) parent.getItemAtPosition(position);
        
        
        if (selectMode) {
            if (image.isSelected()) {
                image.setSelected(false);
            } else {
                image.setSelected(true);
            }
            
            // Membership in selectedPictures follows the visibility of the fs overlay in the
            // tapped cell, not the isSelected flag, so both are flipped together here.
            if (view.findViewById(R.id.fs).getVisibility() == View.GONE) {
                view.findViewById(R.id.fs).setVisibility(View.VISIBLE);
                selectedPictures.add(image);
            } else {
                view.findViewById(R.id.fs).setVisibility(View.GONE);
                selectedPictures.remove(image);
            
            }
            
            // Example: in a folder of 12 images, the twelfth pick marks the folder checked and
            // shows icon f_; dropping any one of them shows fa again.
            if (selectedPictures.size() == albumFolder.getImages().size()) {
                albumFolder.setChecked(true);
                actionMode.getMenu().getItem(0).setIcon(R.drawable.f_);
            } else {
                albumFolder.setChecked(false);
                actionMode.getMenu().getItem(0).setIcon(R.drawable.fa);
            
            }
            pictureAdapter.notifyDataSetChanged();
        } else {
            // Outside selection mode a tap hides just this picture at once, through the same batch
            // path.
            selectedPictures.add(image);
            hideSelectedPictures();

        }

    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Item 1 starts selection mode and then, not being home, reaches the else branch and
		// returns the superclass result.
		if(item.getItemId() == 1){
			enterSelectionMode();
		}
		
		if(item.getItemId() == android.R.id.home){
            this.finish();
        }else{
        	return super.onOptionsItemSelected(item);
        }
		
		return true;
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Enters selection mode only once. The vibration waits 100 ms, vibrates 100 ms, and -1
		// means no repeat. Returning false leaves the long press unconsumed.
		if (!selectMode) {	
			enterSelectionMode();			
			selectMode = true;
			
			Vibrator vibrator = (Vibrator)PictureListActivity.this.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);  
			vibrator.vibrate(new long[]{100,100}, -1);
		}
		return false;
	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change flags the shown folder for refresh through markRefresh.
		albumFolder.markRefresh();		
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        // Stopping asks the shared client to cancel its tasks and finishes the activity, so
        // returning requires opening it again.
        SecretServiceClient.getInstance().cancelTasks();
        finish();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
