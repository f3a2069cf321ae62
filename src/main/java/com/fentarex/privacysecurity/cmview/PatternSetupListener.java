/*
 * Listener of SetPatternView's two-step setup: a drawing started, the first drawing was or was not
 * long enough, the confirmation did or did not match, and the confirmed pattern string.
 */
package com.fentarex.privacysecurity.cmview;

public interface PatternSetupListener {
	public void onConfirmChecked(boolean matched);

	public void onDrawingStarted();
	
	public void onFirstPatternChecked(boolean longEnough);
	
	public void onPasswordEntered(String pattern);
}
