/*
 * Base of a lock window: an activity-like holder of one inflated view that XWindowManagerImpl
 * adds to the window manager. finish() takes the view off the screen again.
 */
package com.fentarex.privacysecurity.window.library;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

public class XWindowImpl {

	public Context mContext;
	public View mView;
	public Handler mHandler;
	/** Configuration orientation: 1 portrait, 2 landscape. */
	public int mOri;
	protected Object mWindowManager;

	public XWindowImpl(Context cx, Object layoutParamsForView, Object windowAdapterForWM) {
		mContext = cx;
		mWindowManager = windowAdapterForWM;
		mHandler = new Handler(cx.getMainLooper());
	}

	public Context getApplicationContext() {
		return mContext.getApplicationContext();
	}

	public View findViewById(int id) {
		return mView.findViewById(id);
	}

	public void setContentView(int layoutRes) {
		mView = LayoutInflater.from(mContext).inflate(layoutRes, null);
		initViewOrientation();
	}

	public void setBackGround(View view, int drawableRes) {
		view.setBackgroundResource(drawableRes);
	}

	protected void initViewOrientation() {
		mOri = mContext.getResources().getConfiguration().orientation;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart(Bundle savedInstanceState) {
	}

	public void finish() {
		((IXWindowManager) mWindowManager).remove();
	}
}
