/*
 * Receives one list of results in a single call.
 */
package com.fentarex.privacysecurity.repository;

import java.util.List;

public interface DataCallback<T> {
    public void onResult(List<T> data);
}
