/*
 * Base presenter that holds the activity it serves. onCreate does nothing here, and onDestroy
 * clears the activity reference, so subclasses must null-check activity before using it.
 */
package com.fentarex.privacysecurity.lockscreen;

import android.app.Activity;
import android.os.Bundle;

public class LockActivityPresenter implements LockActivityCallback {
    public boolean created=false;
    public  Activity activity;

    public LockActivityPresenter(Activity activity){
        this.activity=activity;
    }
    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public final void onDestroy() {
        activity = null;
    }
}
