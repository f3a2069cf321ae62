/*
 * Puts one lock window at a time on screen as a full-screen, focusable overlay. The monitor finds
 * this class by name (also inside a theme package) and calls its public members by reflection.
 */
package com.fentarex.privacysecurity.window.library;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

public class XWindowManagerImpl implements IXWindowManager {

	static XWindowManagerImpl sIns;
	private Context mContext;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	XWindowImpl mWindow;
	private boolean bShow = false;

	public static synchronized XWindowManagerImpl getWindowManager(Context context) {
		if (sIns == null || sIns.mContext != context) {
			sIns = new XWindowManagerImpl(context);
		}
		return sIns;
	}

	private XWindowManagerImpl(Context context) {
		mContext = context;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN,
				PixelFormat.TRANSLUCENT);
	}

	@Override
	public boolean bShow() {
		return bShow;
	}

	/**
	 * Makes the window on first use or when its class changes and calls onCreate with the intent's
	 * extras; a window kept from before gets onStart. The view is then added if it is not shown.
	 */
	@Override
	public void show(Intent intent, Class windowClass, Object monitor, Object passwordMgr) {
		try {
			if (mWindow == null || mWindow.getClass() != windowClass) {
				remove();
				mWindow = (XWindowImpl) windowClass.getConstructor(Context.class, Object.class, Object.class)
						.newInstance(mContext, mParams, this);
				mWindow.onCreate(intent.getExtras());
			} else {
				mWindow.onStart(intent.getExtras());
			}
			if (!bShow) {
				mWindowManager.addView(mWindow.mView, mParams);
				bShow = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void remove() {
		if (bShow && mWindow != null) {
			bShow = false;
			mWindowManager.removeView(mWindow.mView);
		}
	}
}
