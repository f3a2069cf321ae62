/*
 * Declares a single-method callback; implementers put their work in execute.
 */
package com.fentarex.privacysecurity;

public interface TaskCallback {

    void execute();
}
