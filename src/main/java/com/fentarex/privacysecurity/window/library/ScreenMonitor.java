/*
 * Watches configuration changes for the window library, so that a lock window on screen re-reads
 * its orientation when the device rotates.
 */
package com.fentarex.privacysecurity.window.library;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public class ScreenMonitor implements ComponentCallbacks {

	private static ScreenMonitor sIns;
	private Context mContext;

	public static synchronized ScreenMonitor getIns(Context context) {
		if (sIns == null || sIns.mContext != context.getApplicationContext()) {
			sIns = new ScreenMonitor();
			sIns.mContext = context.getApplicationContext();
			sIns.mContext.registerComponentCallbacks(sIns);
		}
		return sIns;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		XWindowManagerImpl manager = XWindowManagerImpl.sIns;
		if (manager != null && manager.mWindow != null && manager.mWindow.mView != null) {
			manager.mWindow.initViewOrientation();
		}
	}

	@Override
	public void onLowMemory() {
	}
}
