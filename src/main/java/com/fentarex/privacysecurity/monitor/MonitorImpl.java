/*
 * Watches which app is in the foreground and puts a PIN or pattern lock window over apps on the
 * locked list. onCreate loads settings, the locked packages and the lock window classes. open or
 * onStart then starts a MonitorThread that calls check() about every 200 ms until mIsRunning is
 * cleared. check() only posts MSG_ID_SHOW or MSG_ID_REMOVE, so the window is shown and removed on
 * the handler's thread. unlock, screen-off and the exit-time setting drive a per-package grace
 * period that lets a just-unlocked app reopen without asking again.
 */
package com.fentarex.privacysecurity.monitor;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fentarex.privacysecurity.applockdb.SelectionStore;
import com.fentarex.privacysecurity.password.PasswordManager;
import com.fentarex.privacysecurity.provider.ConfigStore;
import com.fentarex.privacysecurity.service.DeviceReceiver;
import com.fentarex.privacysecurity.service.PrivacyService;
import com.fentarex.privacysecurity.util.AppSettings;
import com.fentarex.privacysecurity.util.EmailValidator;
import com.fentarex.privacysecurity.window.PatternUnlockWindow;
import com.fentarex.privacysecurity.window.PinUnlockWindow;
import com.fentarex.privacysecurity.window.library.IXWindowManager;
import com.fentarex.privacysecurity.window.library.ScreenMonitor;
import com.fentarex.privacysecurity.window.library.XWindowManagerImpl;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MonitorImpl implements ServiceLifecycle,   IXWindowManager {
	 
	public static MonitorImpl mMonitorEng;

	Context mContext;
	private List<String> mLockPkgs;
	private List<String> mLuncherPkgs;
	private ActivityManager mActivityManager;
	private String mLastUnlockPkgName;
	/**
	 * Package whose lock was last shown or let through; check() treats seeing it again as the same
	 * app and does nothing.
	 */
	private String mLastLockName;
	private Context mThemeContext;
	String mCurrentThemePkgName = "" ;
	/**
	 * getViewClass picks the pattern window for 2 and the PIN window for 1.
	 */
	int mCurrentType = 1 ;
	/**
	 * Grace period in ms after an unlock: 0 turns it off, and Long.MAX_VALUE means no expiry until
	 * the screen goes off.
	 */
	private long mWaitTime; 

	/**
	 * Maps a package to the SystemClock.elapsedRealtime() of its last unlock.
	 */
	private Map<String, Long> mAllowShortExitPkg;
	private PackageManager mPackageManager;

	boolean bCreate = false;

	private Class<?>  mCurrentClass = null;
	/**
	 * Window manager class and its instance, possibly loaded from a theme package.
	 */
	private Class<?>   mManagerClass = null;

	private Object    mMangerObj = null;

	public static final String UNINSTALLER_ACTIVITY = "com.android.packageinstaller.UninstallerActivity";
	public static final String  PACKAGE_INSTALLER = "com.android.packageinstaller";
	public static final String  GOOGLE_PACKAGE_INSTALLER = "com.google.android.packageinstaller";

	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the instance, so
	 * that thread needs a Looper.
	 */
	private Handler  mHandler = new Handler() { // handler 处理
		@Override
		public final void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_ID_SHOW){
				showLockView( (String  )msg.obj  );
			} else if (msg.what == MSG_ID_REMOVE) {
				remove();
			}
		}
	};
 
    boolean  mIsRunning = true; 
    private    AlarmManager    mAlarmManager;
    private    PendingIntent   mPendingIntent;
    public     MonitorThread    mMonitorThread;
    private    long             mSleepTime = 300;
    /**
     * Guards mLockPkgs, the loop flag and thread start in open().
     */
    public     final static Object  mLock = new Object();
    public     final static Object  mAlarmLock = new Object();
    private    long             last_time ; 
    private    String           mInstallPkg = ""  ; //install app pkg
    private    boolean          bInAdmin = false;
    private    int              homeCount = 0;
    
    public  final static int         MSG_ID_REMOVE = 1 ; 
    public  final static int         MSG_ID_SHOW = 2 ; 
    
  
    /**
     * Lazily creates the one shared instance; synchronized so that two first callers get the same
     * object.
     */
    public  static   synchronized  MonitorImpl  getIns() {
        if (mMonitorEng == null) {
        	mMonitorEng =  new MonitorImpl();
        	  
        }
        return mMonitorEng;
    }
    
    /**
     * Chooses what check() matches to spot the uninstaller: a package name from API 21 on, and the
     * uninstaller activity class below it, since only there is the class known.
     */
    private void   getInstallAppPkg() {
    	if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M)
    		mInstallPkg = GOOGLE_PACKAGE_INSTALLER ;
    	else if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP) 
    		mInstallPkg = PACKAGE_INSTALLER ;
    	else 
    		mInstallPkg = UNINSTALLER_ACTIVITY ;
    }

	/**
	 * Returns the package of the last MOVE_TO_FOREGROUND event in the past ten seconds. Example: A
	 * at t-8 s and then B at t-2 s gives B. With no such event the name is empty and check()
	 * ignores it.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private String getTopPkgNameInAndroidL() {
		String currentApp = "";
		UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
		long time = System.currentTimeMillis();
		UsageEvents.Event event = new UsageEvents.Event();
		UsageEvents usageEvents = usm.queryEvents(time - 1000 * 10, time);
		while (usageEvents.hasNextEvent()) {
			usageEvents.getNextEvent(event);
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				currentApp = event.getPackageName();
			}
		}
		if (!TextUtils.isEmpty(currentApp)) {
		}
		return currentApp;
	}

	/**
	 * Runs on MonitorThread each poll and decides, from the foreground package, whether the lock
	 * window should be shown or removed.
	 */
	final void check() {
    	
    	String  pkgName = "" ;
    	String className = "";
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 5.0
    		pkgName = getTopPkgNameInAndroidL() ;
    	} else {
			// 5.0以下
			final RunningTaskInfo runningInfo = getRunningTaskInfo();
			if (runningInfo == null)
    		   return ; 
    	
    	 	
    	final ComponentName component = runningInfo.topActivity;
		if (component == null)
    		return ;
    	
			pkgName = component.getPackageName();
			className = component.getClassName();
    	}
		
		if (TextUtils.isEmpty(pkgName)) {
			mLastPkgName = pkgName;
			return;
		}

		// 短时间退出的程序在等待时间内无需再次解锁
		if (mWaitTime > 0 && mAllowShortExitPkg != null && mAllowShortExitPkg.size() > 0) {
			// Grace check. Example: with mWaitTime 60000 and an unlock at elapsed 1000000, the app
			// passes until 1060000. A poll at 1070000 removes the entry and falls through to the
			// lock checks.
			boolean hasAllowed = false;
			final Long unlockTime = mAllowShortExitPkg.get(pkgName);
			if (unlockTime != null) {
				final long currentTime = SystemClock.elapsedRealtime();
				if ((currentTime - unlockTime) > mWaitTime) {
					// 如果超过了时间
					mAllowShortExitPkg.remove(pkgName);
				} else {
					hasAllowed = true;
				}
			}
			// Because of the post-increment, expired entries are swept on every 102nd poll that
			// reaches this block, roughly every 20 s.
			if (redundantCount++ > 100) {
				redundantCount = 0;
				long currentTime = SystemClock.elapsedRealtime();
				Iterator<Map.Entry<String, Long>> iter = mAllowShortExitPkg.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Long> entry = iter.next();
					long time = entry.getValue();
					if ((currentTime - time) > mWaitTime) {
						iter.remove();
					}
				}
			}
			// Recording the package as last locked makes the next polls take the same-app exit
			// below.
			if (hasAllowed) {
				mLastLockName = pkgName;
				mLastUnlockPkgName = pkgName;
				mLastPkgName = pkgName;
				return;
			}
		}
    	
    	// 判断是否是同一个程序
    	if (pkgName.equals(mLastLockName) || pkgName.equals(mContext.getPackageName())) {
    		otherCount = 0;
    		mLastPkgName = pkgName;
    		return;
    	}
		// A different package must be seen twice, with no same-app poll in between, before the app
		// counts as changed; the first sighting only sets otherCount. On the change the remembered
		// lock is dropped, so returning to that app asks again.
		if (otherCount > 0) {
			otherCount = 0;
			bAppChange = true;
			if (mWaitTime > 0 && !TextUtils.isEmpty(mLastLockName) && mLastLockName.equals(mLastUnlockPkgName)) {
				mLastUnlockPkgName = "";
			}
			if (!mLastLockName.equals("")) {
				AppSettings.getInstance(mContext).setLastUsedPackage("");
				mLastLockName = "";
			}

		} else {
			bAppChange = false;
			otherCount++;
		}

		// The uninstaller is locked like a listed app. From API 21 the whole installer package is
		// matched; below it, only the uninstaller activity inside the installer package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (mInstallPkg.equals(pkgName)) {
				mLastLockName = pkgName;
				mLastPkgName = pkgName;
				Message msg = mHandler.obtainMessage();
				msg.obj = pkgName;
				msg.what = MSG_ID_SHOW;
				mHandler.sendMessage(msg);
				return; // 弹出解锁框
			}
		} else if (PACKAGE_INSTALLER.equals(pkgName)) {
			if (mInstallPkg.equals(className)) {
				mLastLockName = pkgName;
				mLastPkgName = pkgName;
				Message msg = mHandler.obtainMessage();
				msg.obj = pkgName;
				msg.what = MSG_ID_SHOW;
				mHandler.sendMessage(msg);
				return; // 弹出解锁框
			}
		}

		// A locked app shows the window on its first poll; mLastLockName then stops repeated show
		// messages.
		if (isLocked(pkgName)) {
			mLastLockName = pkgName;
			mLastPkgName = pkgName;
			Message msg = mHandler.obtainMessage();
			msg.obj = pkgName;
			msg.what = MSG_ID_SHOW;
			mHandler.sendMessage(msg);
		} else {
			// An unlocked app removes any lock window, but only on the poll that confirmed the
			// change.
			if (bAppChange)
				mHandler.sendEmptyMessage(MSG_ID_REMOVE);
			mLastPkgName = pkgName;
		}
	}
    
	private String mLastPkgName = "";
	private boolean bAppChange = false;
	private int redundantCount = 0;
	private String mPkgName;
	/**
	 * 用于判断其他程序的个数
	 */
	private int otherCount = 0;

 
    /**
     * With neither a PIN nor a pattern set there is nothing to check against, so no window is
     * shown.
     */
    final void showLockView( String pkgname ) {
    	  
		if (!PasswordManager.getInstance(mContext).isHavePinPwd()
				&& !PasswordManager.getInstance(mContext)
						.bHavePatternPwd()) {
			return;
		}
		mLastLockName = pkgname;
		Intent intent = new Intent();
		intent.putExtra("pkgname", pkgname);
		intent.putExtra("appName", getProgramNameByPackageName(pkgname));
		show(intent, mCurrentClass, this, PasswordManager.getInstance(mContext));
    }

    /**
     * Ignores empty names and a list not yet loaded. Duplicates are not checked, and removeLock
     * drops one copy per call, so a package added twice stays locked after one removal.
     */
    public   void      addLock(String pkgName) {
    	if (TextUtils.isEmpty(pkgName)) {
			return;
		}
    	
    	if (mLockPkgs == null)
    	   return ;
    	
    	synchronized (mLock) {
    		mLockPkgs.add(pkgName);
		}
    	
    }
    
    /**
     * Held under mLock because other threads change the list while check() reads it.
     */
    private  boolean      isLocked(String pkgName) {
    	boolean   ret = false ;
    	synchronized (mLock) {
			if (!TextUtils.isEmpty(pkgName) && mLockPkgs != null) {
				ret = mLockPkgs.contains(pkgName);
			}
		}
    	
    	return ret ;
    }

    // whether this app is an active device administrator
    private boolean isEnable() {
    	ComponentName name = new ComponentName(mContext, DeviceReceiver.class);
    	DevicePolicyManager policyManager = (DevicePolicyManager) mContext.getApplicationContext()
    			.getSystemService(Context.DEVICE_POLICY_SERVICE);
    	return policyManager.isAdminActive(name);
    }
    
    /**
     * Must run after mPackageManager is set; a null locked list becomes empty so that add and
     * remove work.
     */
    private   void       initData() {
    	   final SelectionStore store = new SelectionStore(mContext);
   	  store.queryAll();
         mLockPkgs = store.getLockedPackages();
         
         if (mLockPkgs == null   )
        	 mLockPkgs =  new ArrayList<String>();
         
         mLuncherPkgs = EmailValidator.getLauncherPackages(mPackageManager);
         getInstallAppPkg();
    }
    
    
    
    public  void    open() {
    	synchronized (mLock) {
        	mIsRunning = true;
            if (mMonitorThread == null   ) {
            	mMonitorThread  =  new MonitorThread(this );
            	mMonitorThread.start();
            }
		}
    }

    /**
     * The thread ends after its current poll and sleep.
     */
    public void close() {
    	synchronized (mLock) {
    		mIsRunning = false;
            mMonitorThread = null;
		}
    	
    }
    
    public  void   removeLock(String pkgName) {
    	if (TextUtils.isEmpty(pkgName)) {
			return;
		}
    	
    	if (mLockPkgs == null)
    	   return ;
    	
    	synchronized (mLock) {
    		mLockPkgs.remove(pkgName);
		}
    }

    /**
     * Makes check() treat this package as the current, already handled app.
     */
    public void setLockedApp(String pkgName) {
    	mLastLockName = pkgName;
    }

    /**
     * Returns null when the package is not installed.
     */
    public String getProgramNameByPackageName(String packageName) {

		String name  = null ;
		try {
			name = mPackageManager.getApplicationLabel(
					mPackageManager.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA)).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return name;
	}
   
	/**
	 * If this app's activity tops the first running task, starts the home screen over it.
	 */
	public void  closeUiProcess() {
		RunningTaskInfo info = getRunningTaskInfo();
		  if (info == null )
			  return ;
		
		
		final ComponentName component = info.topActivity;
		if (component == null)
    		return ;
    	
    	final String pkgName = component.getPackageName();
		if (pkgName.equals(mContext.getPackageName())) {

			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			mContext.startActivity(intent);
		}

	}

	/**
	 * Returns null when the list is empty or the call throws.
	 */
	public RunningTaskInfo getRunningTaskInfo() {
		RunningTaskInfo  runningTaskInfo = null ;

		try	{
			List<RunningTaskInfo> taskList = mActivityManager
					.getRunningTasks(1);
			if (taskList != null && taskList.size() > 0) {
				runningTaskInfo = taskList.get(0);
			}
		} catch (Exception  e	)	{
			e.printStackTrace();	 
		}
		
		return  runningTaskInfo ;
	}

	
	/**
	 * The manager may come from a theme's class loader, where it is a distinct class, so it is
	 * called by name through reflection. Any failure reads as not shown.
	 */
	@Override
	public  boolean    bShow() {
		boolean  ret = false ;
   		try {
			ret = (Boolean)(mManagerClass.getMethod("bShow").invoke( mMangerObj ) ) ;
   		} catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
   		}
   		
   		return ret ;
	}
	
  
    
    /**
     * Reflection failures are printed, and nothing is shown.
     */
    @Override
    public  void   show( Intent  intent , Class<?> managerClass , Object   monitor , Object passwordMgr     ) {
       
    	 try {
 			mManagerClass.getMethod("show", Intent.class, Class.class, Object.class, Object.class).invoke(mMangerObj, intent, managerClass, monitor, passwordMgr);
 		} catch (NoSuchMethodException e) {
 			e.printStackTrace();
 		} catch (IllegalArgumentException e) {
 			e.printStackTrace();
 		} catch (IllegalAccessException e) {
 			e.printStackTrace();
 		} catch (InvocationTargetException e) {
 			e.printStackTrace();
 		}
    }
    
    @Override
    public   void      remove( ) {
    	
    	  if (mManagerClass != null) {
    		  
    		  try {
				mManagerClass.getMethod("remove").invoke(mMangerObj);
			} catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException
					| InvocationTargetException e) {
			}
    	  }
    }
    
    
    /**
     * Removes the previous manager's window first. It then calls the static
     * getWindowManager(Context) on either the built-in class with the app context or the
     * same-named theme class with the theme context.
     */
    public void getManagerClass() {

    	 
   		remove();
   		

   		if (TextUtils.isEmpty(mCurrentThemePkgName))
   		{
   			// use internal 
   			  mManagerClass = XWindowManagerImpl.class ;
   			try {
				mMangerObj = mManagerClass.getMethod("getWindowManager", Context.class).invoke(null, mContext);
				mThemeContext = null ;
			} catch (IllegalArgumentException | IllegalAccessException
					| InvocationTargetException | NoSuchMethodException e) {
			}
   		} else {

   			try {
				mManagerClass = mThemeContext.getClassLoader().loadClass("com.fentarex.privacysecurity.window.library.XWindowManagerImpl") ;
				mMangerObj = mManagerClass.getMethod("getWindowManager", Context.class).invoke(null, mThemeContext); //从theme apk 加载 com.fentarex.privacysecurity.window.library.XWindowManagerImpl
			} catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException
					| InvocationTargetException e) {
			} 
    	 
   		}
		
    	
	 
    }

    
    /**
     * A theme is used only if it is signed with this app's certificate; otherwise the built-in
     * window classes are used.
     */
    public  void  getViewClass() {
    	 
    	Class view = null  ;
    	
    	mCurrentThemePkgName = AppSettings.getInstance(mContext).getThemePackage();
    	
    	// theme packages must be signed with the same certificate as this app
    	if (!TextUtils.isEmpty(mCurrentThemePkgName)
    			&& mContext.getPackageManager().checkSignatures(mContext.getPackageName(),
    					mCurrentThemePkgName) != PackageManager.SIGNATURE_MATCH) {
    		mCurrentThemePkgName = "";
    	}
    	
    	// external packages class and resource
    	if (!TextUtils.isEmpty(mCurrentThemePkgName))
    	{
    	try {			 
            // CONTEXT_INCLUDE_CODE lets the theme's class loader load its classes.
            mThemeContext  = mContext.createPackageContext(mCurrentThemePkgName  ,
                    Context.CONTEXT_INCLUDE_CODE|Context.CONTEXT_IGNORE_SECURITY|Context.CONTEXT_RESTRICTED);//创建其它Apk上下文  
            
            // Example: theme package P with type 1 gives P.window.PinUnlockWindow, and any other
            // type gives P.window.PatternUnlockWindow.
            StringBuilder    clazz = new StringBuilder() ;
             
            clazz.append( mCurrentThemePkgName)
            .append(".window.") ;
            if (mCurrentType  == 1 ) 
            	clazz.append("PinUnlockWindow") ;
             else 
            clazz.append("PatternUnlockWindow") ;
            	
            view = (Class<?>) mThemeContext.getClassLoader().loadClass(clazz.toString()); 
		} catch (NameNotFoundException   |  ClassNotFoundException e) {
			// not found ,use internal 
			 
		} 
    	} else
    		mThemeContext = null ;
    	
    	// This fallback runs when no theme class was loaded. A theme context made above is kept,
    	// so the manager is still looked up in the theme.
    	if (view == null) {
         
    		 if(mCurrentType == 2)
    			 view = PatternUnlockWindow.class ;
    		 else 
    			 view = PinUnlockWindow.class ;
    	 }
    	mCurrentClass  = view ;
         
         getManagerClass();
         
    }
    
     public boolean isCreated() {
 		return bCreate ;
 	}

     /**
      * Must run once before open or onStart. getViewClass needs mContext and mCurrentType, and
      * initData needs mPackageManager, hence this order.
      */
     @Override
 	public void onCreate(Context context) {
 		bCreate = true;
 		mContext = context.getApplicationContext();
 		mAllowShortExitPkg = new HashMap<String, Long>();
 		Intent intent = new Intent(mContext, PrivacyService.class);
 		mPendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
 		mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
 		mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
 		mPackageManager = mContext.getPackageManager();
 		mLastLockName = AppSettings.getInstance(mContext).getLastUsedPackage();
 		mPkgName = context.getPackageName();
 		mCurrentType = AppSettings.getInstance(mContext).getUnlockType();
 		mCurrentThemePkgName = AppSettings.getInstance(mContext).getThemePackage();
         getViewClass();
         initExitTime();
         initData();
         ConfigStore.getInstance(mContext).setListener(new ConfigChangeHandler(this));
         ScreenMonitor.getIns(context);
 	}

/**
 * Polls only while PrivacyService.isWidgetLocked is set; otherwise it stops the loop and returns.
 */
@Override
public void onStart() {
	  if (!PrivacyService.isWidgetLocked) {
		  synchronized (mLock)
		  {

			mIsRunning = false;  
		  }
          
          mMonitorThread = null;
          return ;
    }
      synchronized (mLock) {

		  mIsRunning = true;
	}
      if (mMonitorThread == null   ) {
          mMonitorThread  =  new MonitorThread(this);
          mMonitorThread.start();
      }
}

@Override
public void onDestory() {
	mIsRunning = false;
	mMonitorThread = null;
}
    
   private void    resetShortExitTime() {
	    if (mAllowShortExitPkg != null)
		  mAllowShortExitPkg.clear();
	}
    
   /**
    * A negative stored time becomes Long.MAX_VALUE, so check() never expires entries and only
    * screen-off clears them. When the setting is off, mWaitTime 0 skips the grace check, and the
    * remembered lock is forgotten.
    */
   private void initExitTime() {
       if (AppSettings.getInstance(mContext).isAllowed()) {
           mWaitTime = AppSettings.getInstance(mContext).getExitTime();
           if (mWaitTime < 0) {
               mWaitTime = Long.MAX_VALUE;
           }

           if (mAllowShortExitPkg == null) {
               mAllowShortExitPkg = new HashMap<String, Long>();
           } else {
               mAllowShortExitPkg.clear();
           }
       } else {
           mWaitTime = 0;

           mLastLockName = "";
           mLastUnlockPkgName = "" ;
           if (mAllowShortExitPkg != null) {
               mAllowShortExitPkg.clear();
           }
       }
   }
   
   public void onExitTimeChange() {
   	  synchronized (mLock) {
   		 initExitTime();
   	}
   	    
 }
   
   public  void onScreenOpen() {
   }
   
   /**
    * Forgets the current lock, so the first locked app after the screen comes back on asks again
    * once its grace period, restarted here, has run out.
    */
   public  void onScreenClose() {
		String unlocked = mLastUnlockPkgName;
		mLastLockName = "";
		mLastUnlockPkgName = "";
		if (mWaitTime == Long.MAX_VALUE) {
			resetShortExitTime();
		} else if (mWaitTime > 0 && mAllowShortExitPkg != null) {
			mAllowShortExitPkg.put(unlocked, SystemClock.elapsedRealtime());
		}

	}
	
	/**
	 * Example: with mWaitTime 10000, an unlock at elapsed 5000 lets check() pass the app until
	 * 15000.
	 */
	public void unlock(String pkgName) {
		if (!TextUtils.isEmpty(pkgName)) {
			AppSettings.getInstance(mContext).setLastUsedPackage(pkgName);
			mLastUnlockPkgName = pkgName;
			if (mWaitTime > 0 && mAllowShortExitPkg != null) {
				mAllowShortExitPkg.put(mLastUnlockPkgName, SystemClock.elapsedRealtime());
			}
		}
	}
	
	/**
	 * Cancels only once both the alarm manager and the intent exist.
	 */
	private void removeAlarm() {
   		synchronized (mAlarmLock)
		{
        if (mAlarmManager != null && mPendingIntent != null) {
            last_time = 0;
			mAlarmManager.cancel(mPendingIntent);
        }}
    }
	
	public void setExitTime(long time) {
	}
  
}
