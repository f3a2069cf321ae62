/*
 * Entry of b: a key, a value and the links to the previous and next entries.
 */
package android.arch.a.a;

import java.util.Map;

public class e<K, V> implements Map.Entry<K, V> {
    final K a;
    final V b;
    e<K, V> c;
    e<K, V> d;

    e(K key, V value) {
        this.a = key;
        this.b = value;
    }

    public K getKey() {
        return a;
    }

    public V getValue() {
        return b;
    }

    public V setValue(V value) {
        throw new UnsupportedOperationException();
    }
}
