/*
 * Callbacks a gesture handler uses: onTrigger for a completed gesture, onTimeout when it lapses.
 */
package com.fentarex.privacysecurity.touch;

public interface TouchListener {
	void onTrigger();
	void onTimeout();
}
