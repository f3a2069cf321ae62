/*
 * Declares an empty activity that adds nothing to the platform Activity.
 */
package com.fentarex.privacysecurity;

import android.app.Activity;

public class ManageUnlockActivity extends Activity{
}
