package com.fentarex.privacysecurity.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls listeners in the order they were added, on the caller's thread.
 */
public class SimpleBroadcaster implements Broadcaster {
    
    /**
     * Static, so every broadcaster instance shares this one lock.
     */
    public static final Object lock = new Object();

    protected List<EventListener> listeners = new ArrayList<EventListener>();

    @Override
    public final void addListener(EventListener listener) {
        synchronized (lock) {  // not thread-safe without it
            listeners.add(listener);
        }
    }

    @Override
    public final void notifyShow(String payload) {
        
        // One EventData object is shared by all listeners of this call.
        EventData data = new EventData();
        data.payload = payload;
        
        // Listeners run while the lock is held, over a copy of the list, so one that adds a
        // listener from inside the callback does not break the loop.
        synchronized (lock) {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onShow(data);
            }
        }
        
    }
    
    @Override
    public final void notifyHide(String payload) {
        
        EventData data = new EventData();
        data.payload = payload;
        
        synchronized (lock) {
            for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                listener.onHide(data);
            }
        }
        
    }

}
