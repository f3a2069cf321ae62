/*
 * Callbacks of the two-stage PIN entry: the first PIN was entered, and the confirmed PIN.
 */
package com.fentarex.privacysecurity.cmview;

public interface PasswordTextListener {
    void onInputStarted();

    void onInputFinished(String value);
}
