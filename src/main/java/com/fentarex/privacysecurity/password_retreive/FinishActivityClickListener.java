/*
 * Click listener that closes the activity it was built with whenever its view is tapped.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.app.Activity;
import android.view.View;

final class FinishActivityClickListener implements View.OnClickListener {

    final PasswordRetrievePresenter presenter;
    final Activity activity;

    FinishActivityClickListener(PasswordRetrievePresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The activity given at construction is the one finished, whichever view was clicked.
        activity.finish();
    }
}
