/*
 * Ordered map kept as a linked list of SafeIterableMapEntry entries: size() is the size,
 * descendingIterator() iterates newest first, iterator() eldest first, eldest() is the eldest entry
 * and newest() the newest.
 */
package android.arch.core.internal;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class SafeIterableMap<K, V> {
    private SafeIterableMapEntry<K, V> start;
    private SafeIterableMapEntry<K, V> end;
    private int size = 0;

    public int size() {
        return size;
    }

    public Iterator<Map.Entry<K, V>> descendingIterator() {
        return iterator(end, false);
    }

    public Iterator<Map.Entry<K, V>> iterator() {
        return iterator(start, true);
    }

    public Map.Entry<K, V> eldest() {
        return start;
    }

    public Map.Entry<K, V> newest() {
        return end;
    }

    private Iterator<Map.Entry<K, V>> iterator(final SafeIterableMapEntry<K, V> first, final boolean ascending) {
        return new Iterator<Map.Entry<K, V>>() {
            private SafeIterableMapEntry<K, V> next = first;

            public boolean hasNext() {
                return next != null;
            }

            public Map.Entry<K, V> next() {
                if (next == null) throw new NoSuchElementException();
                SafeIterableMapEntry<K, V> current = next;
                next = ascending ? current.next : current.previous;
                return current;
            }
        };
    }
}
