/*
 * Shows how much data this app stores and lets the user wipe it. queryCacheSize reaches
 * PackageManager's getPackageSizeInfo through reflection, passing this package's name and a
 * CacheStatsObserver. The Handler reacts to two message codes. A finished size query carries
 * PackageStats in msg.obj, which is formatted into cacheSizeView. A finished clear re-runs the
 * query. The clear row opens a confirmation dialog. Its positive button sends a broadcast and then
 * calls ActivityManager's clearApplicationUserData through reflection with a CacheClearObserver.
 */
package com.fentarex.privacysecurity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;

import java.lang.reflect.Method;

public class CacheActivity extends SherlockActivity
implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.k)));
		getSupportActionBar().setTitle("");
		View clearView = findViewById(R.id.bg);
		clearView.setOnClickListener(this);
		
		cacheSizeView = (TextView)findViewById(R.id.bh);
		// cacheSizeView is assigned before the first query because the handler writes into it when
		// the result message arrives.
		queryCacheSize();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg:
			if (this == null)
				return;
			CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(//
					R.layout.ao, //
					null);
			((TextView) view.findViewById(R.id.d8))
					.setText(getResources().getString(R.string.aq));
			TextView tv = (TextView) view.findViewById(R.id.cl);
			// An alpha of 140 out of 255 gives black text at about 55% opacity.
			tv.setTextColor(Color.argb(140, 0, 0, 0));
			tv.setText(getResources().getString(R.string.ap));
			dialogBuilder.setTitle(R.string.d5);
			dialogBuilder.setView(view);
			dialogBuilder.setPositiveButton(//
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
							    // The broadcast goes out before the data clear.
							    // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped packages
							    // get it too, and the boolean extra travels with it.
							    Intent intent = new Intent("com.domobile.applock.START_RECEIVER");
		                        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		                        intent.putExtra("extra_not_start", true);
		                        sendBroadcast(intent);
		                        
								// 通过反射调用隐藏接口清除应用数据
								ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        						// getMethod finds only public methods. If the method is absent or
        						// the call throws, the catch below tells the user it failed.
        						Method method = am.getClass().getMethod("clearApplicationUserData", String.class, IPackageDataObserver.class);
		                        method.invoke(am, getPackageName(), new CacheClearObserver(CacheActivity.this));
							} catch (Exception e) {
								Toast.makeText(CacheActivity.this, R.string.av, Toast.LENGTH_SHORT).show();
							}
						}
					});
			// The negative button only closes the dialog and changes nothing.
			dialogBuilder.setNegativeButton(R.string.u,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								@SuppressWarnings("unused") DialogInterface dialog,
								@SuppressWarnings("unused") int which) {
						}
					});
			Dialog dialog = dialogBuilder.create();
			dialog.show();
			break;
		}
	}
	
    TextView cacheSizeView;
	/**
	 * A Handler built without a Looper binds to the constructing thread, here the main thread, so
	 * handleMessage may update views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case EVENT_QUERY_CACHE_SIZE_COMPLETE:
                // Results that arrive while the activity is finishing are dropped, so a closing
                // screen is not updated.
                if (!isFinishing()) {
                    PackageStats stats = (PackageStats) msg.obj;
                    // Null stats map to -1 and show as "0KB". Any other dataSize is turned by
                    // formatFileSize into a short size string in KB or MB units.
                    long cacheSize = stats == null ? -1 : stats.dataSize;
                    String text = cacheSize == -1 ? "0KB" : Formatter.formatFileSize(getApplicationContext(), cacheSize);
                    
                    cacheSizeView.setText(text);
                }
                break;
                
            case EVENT_POST_CLEAR_COMPLETED:
            	queryCacheSize();
                break;
            }
		}
	};
	
	final void queryCacheSize() {
        final PackageManager pm = getPackageManager();
        
        try {
        	// 通过反射调用隐藏接口 getPackageSizeInfo
        	final Method method = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            // The stats are requested for this app's own package. Any reflection failure shows a
            // long toast instead of a size.
            method.invoke(pm, getPackageName(), new CacheStatsObserver(this));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "ob ob ", Toast.LENGTH_LONG).show();
        }
	}
	
	/**
	 * These are the msg.what values that handleMessage switches on.
	 */
	static final int EVENT_QUERY_CACHE_SIZE_COMPLETE = 0x1;
    static final int EVENT_POST_CLEAR_COMPLETED = 0x2;
}
