/*
 * Shows toast messages for numeric operation statuses. getInstance stores the context in a static
 * field that showStatus, although static itself, depends on, so getInstance must be called with a
 * context before any showStatus.
 */
package com.fentarex.privacysecurity.secret;

import android.content.Context;
import android.widget.Toast;

import com.fentarex.privacysecurity.R;

public final class SecretToast {

    private static SecretToast instance;
    private static Context context;

    private SecretToast() {

    }

    /**
     * Every call overwrites the shared context even when the instance already exists, so toasts
     * use the most recent caller's context.
     */
    public static SecretToast getInstance(Context context) {
        SecretToast.context = context;

        if (instance == null) {
            instance = new SecretToast();
        }

        return instance;
    }

    public static void showStatus(int status) {

        // Several codes share a message: 1, 13 and 14 use one string, 5 and 7 another, and seven
        // codes share a third; unlisted codes such as 0, 2 or 12 show nothing.
        switch (status) {
            case 1:
                show(context.getResources().getString(R.string.av));
                break;
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            case 15:
            case 16:
                show(context.getResources().getString(R.string.as));
                break;
            case 5:
            case 7:
                show(context.getResources().getString(R.string.at));
                break;
            case 6:
                show(context.getResources().getString(R.string.aw));
                break;
            case 8:
                show(context.getResources().getString(R.string.au));
                break;
            case 13:
            case 14:
                show(context.getResources().getString(R.string.av));
                break;
        }
    }

    private static void show(String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }
}
