/*
 * Carries the payload string of one show or hide notification to its listeners.
 */
package com.fentarex.privacysecurity.event;

public final class EventData {

    protected String payload;

    public final String getPayload() {
        return payload;
    }
    
}
