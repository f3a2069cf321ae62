/*
 * Result of a PIN check: the entered PIN matched the stored one, or it did not.
 */
package com.fentarex.privacysecurity.cmview;

public interface PinCheckListener {
    void onPinCorrect();

    void onPinWrong();
}
