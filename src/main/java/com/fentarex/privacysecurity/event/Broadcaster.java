/*
 * Publish-subscribe contract: registered listeners receive show and hide notifications carrying a
 * string payload.
 */
package com.fentarex.privacysecurity.event;

public interface Broadcaster {

    void addListener(EventListener listener);
    
    void notifyShow(String payload);
    
    void notifyHide(String payload);
    
}
