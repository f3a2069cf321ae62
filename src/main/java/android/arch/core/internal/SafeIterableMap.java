/*
 * Ordered map kept as a linked list of e entries: a() is the size, b() iterates newest first,
 * c() eldest first, d() is the eldest entry and e() the newest.
 */
package android.arch.a.a;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class b<K, V> {
    private e<K, V> f;
    private e<K, V> g;
    private int h = 0;

    public int a() {
        return h;
    }

    public Iterator<Map.Entry<K, V>> b() {
        return a(g, false);
    }

    public Iterator<Map.Entry<K, V>> c() {
        return a(f, true);
    }

    public Map.Entry<K, V> d() {
        return f;
    }

    public Map.Entry<K, V> e() {
        return g;
    }

    private Iterator<Map.Entry<K, V>> a(final e<K, V> first, final boolean ascending) {
        return new Iterator<Map.Entry<K, V>>() {
            private e<K, V> next = first;

            public boolean hasNext() {
                return next != null;
            }

            public Map.Entry<K, V> next() {
                if (next == null) throw new NoSuchElementException();
                e<K, V> current = next;
                next = ascending ? current.c : current.d;
                return current;
            }
        };
    }
}
