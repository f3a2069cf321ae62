/*
 * Callback that receives the current text whenever it changes.
 */
package com.fentarex.privacysecurity.cmview;

public interface TextChangeListener {
    void onTextChanged(String text);
}
