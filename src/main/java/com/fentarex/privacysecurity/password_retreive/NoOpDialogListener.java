/*
 * Dialog button listener with an empty onClick, for a button that needs no action of its own.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final PasswordRetrievePresenter presenter;

    NoOpDialogListener(PasswordRetrievePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
