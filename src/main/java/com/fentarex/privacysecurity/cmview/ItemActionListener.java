/*
 * Callbacks for an item's header clicks, text input, checking and expanding.
 */
package com.fentarex.privacysecurity.cmview;

public interface ItemActionListener {
    void onHeaderClick();
    void onTextInput(String input);
    void onCheckedChange(boolean isChecked);
    void onExpandChange(boolean isExpanded);
}
