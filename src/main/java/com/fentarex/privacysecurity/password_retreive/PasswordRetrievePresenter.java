/*
 * Drives the email step of password retrieval: it shows and locks an already saved email, saves a
 * new one, and decides whether confirming opens MainActivity directly or first shows a dialog. The
 * saved email lives in AppSettings, which each method reads through either the application context
 * or the passed activity. Dialog buttons are wired to listener objects built with this presenter
 * and the activity.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentarex.privacysecurity.MainActivity;
import com.fentarex.privacysecurity.PrivacySecurityApplication;
import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.cmview.CustomDialogBuilder;
import com.fentarex.privacysecurity.event.EventHub;
import com.fentarex.privacysecurity.event.PasswordRetrieveContract;
import com.fentarex.privacysecurity.util.AppSettings;

public final class PasswordRetrievePresenter implements PasswordRetrieveContract {

    /**
     * Application context taken once at construction; only fillSavedEmail reads it, while the
     * other methods use the context or activity they are given.
     */
    private Context context;

    public PasswordRetrievePresenter() {
        this.context = PrivacySecurityApplication.getAppContext();
    }

    /**
     * Stores the email in AppSettings without checking it for empty or format, then shows a short
     * confirmation toast.
     */
    static void saveEmail(String email, Context context) {
        AppSettings.getInstance(context).setEmail(email);
        Toast.makeText(context, context.getResources().getString(R.string.ai), Toast.LENGTH_SHORT).show();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity in the task forward and clears the
     * activities above it, after which a null event is posted to EventHub and the calling activity
     * finishes.
     */
    static void openMainActivity(Activity activity) {
        Intent i = new Intent(activity, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);

        EventHub.getInstance().post(null);

        activity.finish();
    }

    @Override
    public final void finishActivity(Activity activity) {
        activity.finish();
    }

    @Override
    public final void fillSavedEmail(EditText editText) {

        String email = AppSettings.getInstance(context).getEmail();

        if (!TextUtils.isEmpty(email)) {
            editText.setText(email);
            editText.setEnabled(false);
        }
    }

    @Override
    public final void handleConfirm(boolean isReset, String email, Activity activity) {

        if (isReset) {
            saveEmail(email, activity);
        } else {
            String oldEmail = AppSettings.getInstance(activity).getEmail();
            if (TextUtils.isEmpty(oldEmail)) {
                if (activity != null) {
                    CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(activity);
                    View v = LayoutInflater.from(activity).inflate(R.layout.ao, null);
                    customDialogBuilder.setView(v);
                    customDialogBuilder.setPositiveButton(new OpenMainActivityListener(this, activity));
                    customDialogBuilder.setNegativeButton(R.string.t, new NoOpDialogListener(this));
                    customDialogBuilder.hideTitle();
                    customDialogBuilder.create().show();
                }
                // Returning here keeps the dialog path from also opening MainActivity at once.
                return;
            }
        }
        openMainActivity(activity);
    }

    @Override
    public final void showSetPasswordDialog(Activity activity) {
        if (TextUtils.isEmpty(AppSettings.getInstance(activity).getEmail())) {

            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(activity);

            customDialogBuilder.setTitle(R.string.ao);

            View v = LayoutInflater.from(activity).inflate(R.layout.bk, null);
            EditText text = v.findViewById(R.id.gf);
            fillSavedEmail(text);
            // This dialog has no builder buttons; saving and closing come from the two views in
            // the inflated layout, whose listeners get the field and the activity.
            v.findViewById(R.id.gj).setOnClickListener(new SaveEmailClickListener(this, text, activity));
            v.findViewById(R.id.gi).setOnClickListener(new FinishActivityClickListener(this, activity));

            customDialogBuilder.setView(v);

            customDialogBuilder.create().show();
        } else {
            activity.finish();
        }
    }
}
