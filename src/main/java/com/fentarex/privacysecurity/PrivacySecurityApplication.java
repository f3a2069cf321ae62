/*
 * Application subclass that holds process-wide state and runs start-up work. The constructor
 * publishes the instance as a static context, and fields carry the shared ImageCache and the
 * picture list passed between activities. onCreate runs four steps in order. It registers
 * BootReceiver for user-present on API 26 and up, and starts PrivacyService when the monitor
 * setting is on. In the main process only, it marks the secret scan as done once and notifies
 * scan_secret observers. Last, it creates the notification channels once.
 */
package com.fentarex.privacysecurity;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.fentarex.imageLoader.ImageCache;
import com.fentarex.privacysecurity.config.EventLogger;
import com.fentarex.privacysecurity.imagetasks.ImageInfo;
import com.fentarex.privacysecurity.service.BootReceiver;
import com.fentarex.privacysecurity.service.PrivacyService;
import com.fentarex.privacysecurity.theme.ThemeJsonAsyncTask;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.NotificationUtils;
import com.fentarex.privacysecurity.util.UsageAccessHelper;

import java.util.List;

public class PrivacySecurityApplication extends Application {
    
	/**
	 * Set in the constructor, so it is available even before onCreate runs.
	 */
	private static Context appContext;
	
    private ImageCache imageCache;
    
    /**
     * Hand-off slot for picture lists between activities: the viewer clears it when it reads the
     * list and sets it again on exit.
     */
    public List<ImageInfo> pendingPictures;
    
    /**
     * Retrieve the global application context.
     */
    public static Context getAppContext() {
        return PrivacySecurityApplication.appContext;
    }
    
    public PrivacySecurityApplication() {
        appContext = this;
    }
    
    public final ImageCache getImageCache() {
        return imageCache;
    }

    public final void setImageCache(final ImageCache imageCache) {
        this.imageCache = imageCache;
    }


	@Override
	public void onCreate() {
		super.onCreate();
		Context context = getApplicationContext();
		// On API 26 and up the user-present receiver is registered at runtime; any failure to
		// register is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
			try {
				context.registerReceiver(new BootReceiver(), filter);
			} catch (Exception ignored) {
			}
		}
		boolean opened = AppSettings.getInstance(PrivacySecurityApplication.this).isMonitorOpen();
		// The monitor flag is copied into the static PrivacyService.isWidgetLocked before the
		// service is started.
		PrivacyService.isWidgetLocked = opened;
		if(opened){
	      Intent intent = new Intent();
	      intent.setClass(getApplicationContext(), PrivacyService.class);
		  try {
			  // API 26 and up use startForegroundService; any exception from either start call is
			  // swallowed, and start-up continues.
			  if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
				  this.startForegroundService(intent);
			  }else {
				  this.startService(intent);
			  }
		  } catch (Exception ignored) {

		  }
		}
		boolean isScanned = AppSettings.getInstance(this).isSecretScanned();
		String current = getPackageName();
		String appName = UsageAccessHelper.getProcessName(this);
		// An Application object is created in every process, so the scan step runs only in the
		// process whose name equals the package name.
		boolean isPackageEquals = current.equals(appName);
		
		if(!isScanned && isPackageEquals){

			// The background work only records the scan as done and always yields true, so
			// observers get scan_secret once, on the main thread.
			new AsyncTask<Void, Boolean, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					
					AppSettings appSettings = AppSettings.getInstance(PrivacySecurityApplication.this);
					appSettings.markSecretScanned();

					return true;
					
				}

				@Override
				protected void onPostExecute(final Boolean state) {
					if (state) {
						
						ObserverRegistry.getInstance().notifyListeners("scan_secret");
					}
				}
			}.execute();
		}
		// The theme list sync runs once a start, in the main process only, off the serial queue.
		if (isPackageEquals) new ThemeJsonAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
			try{
				EventLogger eventLogger = EventLogger.getInstance(getApplicationContext());
				// Runs once per install. The flag is set only after both channels are created and
				// channel_first is deleted, so an exception before that leaves it unset and the
				// next start tries again.
				boolean isInitChannelId = eventLogger.getBoolean("is_init_channel_id");
				if(!isInitChannelId){
					NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
					String id = "channel_1";
					String description = getString(R.string.e2);
					NotificationUtils.createChannel(id,description,notificationManager);

					id = "channel_2";
					description = getString(R.string.e3);
					NotificationUtils.createChannel(id,description,notificationManager);

					NotificationChannel notificationChannel = notificationManager.getNotificationChannel("channel_first");
					if(notificationChannel != null){
						notificationManager.deleteNotificationChannel(notificationChannel.getId());
					}
					eventLogger.setTrue("is_init_channel_id");
				}
			} catch (Exception e){
			}
		}
	}
}
