/*
 * Entry of SafeIterableMap: a key, a value and the links to the previous and next entries.
 */
package android.arch.core.internal;

import java.util.Map;

public class SafeIterableMapEntry<K, V> implements Map.Entry<K, V> {
    final K key;
    final V value;
    SafeIterableMapEntry<K, V> next;
    SafeIterableMapEntry<K, V> previous;

    SafeIterableMapEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public V setValue(V value) {
        throw new UnsupportedOperationException();
    }
}
