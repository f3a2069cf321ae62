/*
 * Callbacks a Broadcaster invokes on notifyShow and notifyHide, each receiving the event's
 * payload.
 */
package com.fentarex.privacysecurity.event;

public interface EventListener {
    
    void onShow(EventData event);
    
    void onHide(EventData event);
    
}
