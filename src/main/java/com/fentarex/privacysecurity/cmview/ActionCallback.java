/*
 * Callback of the email view's send button.
 */
package com.fentarex.privacysecurity.cmview;

public interface ActionCallback {
    void onSendRequested();
}
