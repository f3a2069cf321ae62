/*
 * Lifecycle hooks a lock screen activity forwards to its presenter: creation with saved state,
 * then destruction.
 */
package com.fentarex.privacysecurity.lockscreen;

import android.os.Bundle;

public interface LockActivityCallback {
    void onCreate(Bundle bundle);


    void onDestroy();

}
