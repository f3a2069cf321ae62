/*
 * Process-wide registry that maps a string key to an ordered list of TaskCallbacks.
 * notifyListeners runs every callback under a key in registration order. add and remove keep two
 * rules: no list holds the same listener twice, and no key maps to an empty list.
 */
package com.fentarex.privacysecurity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ObserverRegistry {
   private static ObserverRegistry instance;
   private Map<String, List<TaskCallback>> listeners = new HashMap<String, List<TaskCallback>>();

   private ObserverRegistry() {
   }

   public static ObserverRegistry getInstance() {
      if (instance == null) {
         instance = new ObserverRegistry();
      }
      return instance;
   }

   /**
    * An unknown key does nothing. Callbacks run one after another on the caller's thread, over a
    * copy of the list, so one that removes itself does not make the next one be skipped.
    */
   public final void notifyListeners(String key) {
      List<TaskCallback> callbacks = listeners.get(key);
      if (callbacks == null) {
         return;
      }
      callbacks = new ArrayList<TaskCallback>(callbacks);
      for (int i = 0; i < callbacks.size(); i++) {
         callbacks.get(i).execute();
      }
   }

   public final void addListener(String key, TaskCallback listener) {
      List<TaskCallback> callbacks = listeners.get(key);
      if (callbacks == null) {
         callbacks = new ArrayList<TaskCallback>();
         listeners.put(key, callbacks);
      }
      // Adding the same listener twice under one key keeps a single entry, judged by equals. The
      // same listener may still appear under several keys.
      if (!callbacks.contains(listener)) {
         callbacks.add(listener);
      }
   }

   public final void removeListener(String key, TaskCallback listener) {
      List<TaskCallback> callbacks = listeners.get(key);
      // Removing a listener that is not registered under this key is a no-op.
      if (callbacks == null || !callbacks.contains(listener)) {
         return;
      }
      callbacks.remove(listener);
      // Removing the last listener also drops the key, so an empty list is never left behind.
      if (callbacks.size() == 0) {
         listeners.remove(key);
      }
   }
}
