/*
 * Lifecycle hooks a monitor implements: set up with a context, start, and stop.
 */
package com.fentarex.privacysecurity.monitor;

import android.content.Context;

public interface ServiceLifecycle {

	public void    onCreate(Context c);

	public void    onStart();

	public void onDestory();
}
