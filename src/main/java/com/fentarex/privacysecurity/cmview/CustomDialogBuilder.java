/*
 * The app's dialog: an optional title, a message or a content view, a labelled cancel button and
 * a confirm button. Each button runs its listener and closes the dialog.
 */
package com.fentarex.privacysecurity.cmview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class CustomDialogBuilder {
    private final Context context;
    /**
     * Title and message are string resource ids; 0 means unset, and create then leaves that part
     * out.
     */
    private int title;
    private int message;
    private View view;
    /**
     * Starts as the platform's cancel text and is replaced by any label given later.
     */
    private int cancelLabel = android.R.string.cancel;
    /**
     * Without this listener the cancel button is not added at all, whatever its label.
     */
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener confirmListener;

    public CustomDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void hideTitle() {
        // Same effect as never setting a title.
        title = 0;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setView(View view) {
        this.view = view;
    }

    /** The labelled button that closes the dialog without confirming. */
    public void setNegativeButton(int label, DialogInterface.OnClickListener listener) {
        cancelLabel = label;
        cancelListener = listener;
    }

    public void setCancelButton(int label, DialogInterface.OnClickListener listener) {
        setNegativeButton(label, listener);
    }

    public void setPositiveButton(int label, DialogInterface.OnClickListener listener) {
        setNegativeButton(label, listener);
    }

    /** The confirm button's listener. */
    public void setConfirmListener(DialogInterface.OnClickListener listener) {
        // The confirm button is added only when this is set, and its label is always the
        // platform's OK text.
        confirmListener = listener;
    }

    public void setPositiveButton(DialogInterface.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        setConfirmListener(listener);
    }

    /**
     * Each call starts a new AlertDialog.Builder, so every call returns a separate Dialog built
     * from the current settings.
     */
    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != 0) {
            builder.setTitle(title);
        }
        if (message != 0) {
            builder.setMessage(message);
        }
        // A message and a view can both be set; each one is passed on when present.
        if (view != null) {
            builder.setView(view);
        }
        if (cancelListener != null) {
            builder.setNegativeButton(cancelLabel, cancelListener);
        }
        if (confirmListener != null) {
            builder.setPositiveButton(android.R.string.ok, confirmListener);
        }
        return builder.create();
    }

    public void show() {
        // Creates a fresh dialog on each call, so calling show twice opens two dialogs.
        create().show();
    }
}
