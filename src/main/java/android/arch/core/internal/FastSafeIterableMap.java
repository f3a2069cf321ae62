/*
 * Adds a private HashMap to b; a(key) reports whether that map holds key.
 */
package android.arch.a.a;

import java.util.HashMap;

public final class a_2<K, V> extends b<K, V> {
	private HashMap<K, e<K, V>> a = new HashMap<K, e<K, V>>();

	public final boolean a(K key) {
		return this.a.containsKey(key);
	}
}
