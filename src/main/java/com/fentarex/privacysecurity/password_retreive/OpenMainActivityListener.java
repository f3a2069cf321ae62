/*
 * Dialog button listener that opens the main screen through
 * PasswordRetrievePresenter.openMainActivity, using the activity captured at construction.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.app.Activity;
import android.content.DialogInterface;

final class OpenMainActivityListener implements DialogInterface.OnClickListener {

    final PasswordRetrievePresenter presenter;
    final Activity activity;

    OpenMainActivityListener(PasswordRetrievePresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A static call; neither the dialog nor the button index is consulted.
        PasswordRetrievePresenter.openMainActivity(activity);
    }
}
