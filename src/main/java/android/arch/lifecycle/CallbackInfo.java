/*
 * Indexes handler methods by event: handlerToEvent keeps the given handler-to-event map, and
 * eventToHandlers inverts it so each LifecycleEvent maps to the list of MethodReference handlers
 * bound to it.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CallbackInfo {
    final Map<MethodReference, LifecycleEvent> handlerToEvent;
    final Map<LifecycleEvent, List<MethodReference>> eventToHandlers;

    CallbackInfo(Map<MethodReference, LifecycleEvent> handlerToEvent){
        this.handlerToEvent = handlerToEvent;
        eventToHandlers = new HashMap<>();
        for (Map.Entry<MethodReference, LifecycleEvent> entry: handlerToEvent.entrySet()) {
            LifecycleEvent event = entry.getValue();
            List<MethodReference> methodReferences = eventToHandlers.get(event);
            if (methodReferences == null) {
                methodReferences = new ArrayList<>();
                eventToHandlers.put(event, methodReferences);
            }
            methodReferences.add(entry.getKey());
        }
    }
}
