package com.fentarex.privacysecurity.password_retreive;

import android.app.Activity;
import android.view.View;

final class PasswordRetrievePresenter$2 implements View.OnClickListener {

    final PasswordRetrievePresenter presenter;
    final Activity activity;

    PasswordRetrievePresenter$2(PasswordRetrievePresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
