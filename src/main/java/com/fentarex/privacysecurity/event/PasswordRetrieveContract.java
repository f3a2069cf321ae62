/*
 * Actions the password recovery screens hand off: close a screen, prefill the saved email, handle
 * confirmation, and show the set-password dialog.
 */
package com.fentarex.privacysecurity.event;

import android.app.Activity;
import android.widget.EditText;

public interface PasswordRetrieveContract {
    void finishActivity(Activity activity);

    void fillSavedEmail(EditText editText);

    void handleConfirm(boolean isChecked, String applyString, Activity activity);

    void showSetPasswordDialog(Activity activity);
}
