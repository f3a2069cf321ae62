/*
 * Indexes handler methods by event: b keeps the given handler-to-event map, and a inverts it so
 * each c maps to the list of k handlers bound to it.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class j {
    final Map<k, c> b;
    final Map<c, List<k>> a;

    j(Map<k, c> handlerToEvent){
        this.b = handlerToEvent;
        a = new HashMap<>();
        for (Map.Entry<k, c> entry: handlerToEvent.entrySet()) {
            c event = entry.getValue();
            List<k> methodReferences = a.get(event);
            if (methodReferences == null) {
                methodReferences = new ArrayList<>();
                a.put(event, methodReferences);
            }
            methodReferences.add(entry.getKey());
        }
    }
}
