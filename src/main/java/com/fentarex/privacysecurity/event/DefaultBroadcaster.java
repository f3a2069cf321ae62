/*
 * Lazily created shared SimpleBroadcaster. getInstance is synchronized, so concurrent first calls
 * still create only one instance.
 */
package com.fentarex.privacysecurity.event;

public final class DefaultBroadcaster extends SimpleBroadcaster {
    
    public static Broadcaster instance = null;

    public DefaultBroadcaster() {
    }

    public static synchronized Broadcaster getInstance() {
        if (instance == null) {
            instance = new DefaultBroadcaster();
        }
        return instance;
    }
    
}
