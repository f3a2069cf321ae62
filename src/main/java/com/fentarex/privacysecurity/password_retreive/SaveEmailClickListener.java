/*
 * On click, saves the email field's text through PasswordRetrievePresenter.saveEmail and then
 * closes the activity.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class SaveEmailClickListener implements View.OnClickListener {

    final PasswordRetrievePresenter presenter;
    final EditText text;
    final Activity activity;

    SaveEmailClickListener(PasswordRetrievePresenter presenter, EditText text, Activity activity) {
        this.presenter = presenter;
        this.text = text;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The text is read at click time, so whatever the user typed last is what gets saved.
        PasswordRetrievePresenter.saveEmail(text.getText().toString(), activity);
        activity.finish();
    }
}
