package com.fentarex.privacysecurity.password_retreive;

import android.content.DialogInterface;

final class PasswordRetrievePresenter$4 implements DialogInterface.OnClickListener {

    final PasswordRetrievePresenter presenter;

    PasswordRetrievePresenter$4(PasswordRetrievePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
