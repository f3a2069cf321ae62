/*
 * Adds a private HashMap to SafeIterableMap; contains(key) reports whether that map holds key.
 */
package android.arch.core.internal;

import java.util.HashMap;

public final class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
	private HashMap<K, SafeIterableMapEntry<K, V>> hashMap = new HashMap<K, SafeIterableMapEntry<K, V>>();

	public final boolean contains(K key) {
		return this.hashMap.containsKey(key);
	}
}
