/*
 * Lets a gesture handler receive the TouchListener it reports to.
 */
package com.fentarex.privacysecurity.touch;

public interface GestureCallback {
	void setListener(TouchListener l);
}
