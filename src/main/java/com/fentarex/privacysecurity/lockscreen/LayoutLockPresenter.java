/*
 * Presenter that sets the lock screen layout as the activity's content view when the activity is
 * created. Destruction is inherited and cannot be overridden.
 */
package com.fentarex.privacysecurity.lockscreen;

import android.app.Activity;
import android.os.Bundle;

import com.fentarex.privacysecurity.R;

public final class LayoutLockPresenter extends LockActivityPresenter{

    public LayoutLockPresenter(Activity activity) {
        super(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // activity is null once onDestroy has run, so a late onCreate does nothing.
        if (activity != null) {
            activity.setContentView(R.layout.ag);
        }
    }




}
