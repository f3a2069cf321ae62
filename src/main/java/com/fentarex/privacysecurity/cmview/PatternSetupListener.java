/*
 * Listener for pattern input events: visibility changes, resets, state changes and an entered
 * pattern string.
 */
package com.fentarex.privacysecurity.cmview;

public interface PatternSetupListener {
	public void onVisibilityChanged(boolean visible);

	public void onReset();
	
	public void onStateChanged(boolean changedProperty);
	
	public void onPasswordEntered(String pattern);
}
