/*
 * What the monitor needs from a lock window manager: show a window class over the app in front,
 * remove it, and tell whether one is shown.
 */
package com.fentarex.privacysecurity.window.library;

import android.content.Intent;

public interface IXWindowManager {
	boolean bShow();

	void show(Intent intent, Class<?> windowClass, Object monitor, Object passwordMgr);

	void remove();
}
