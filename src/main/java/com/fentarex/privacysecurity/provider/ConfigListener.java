/*
 * Called with the key and raw string value after ConfigStore writes a setting.
 */
package com.fentarex.privacysecurity.provider;

public interface ConfigListener {
    void onValueChanged(String key, String value);
}
