/*
 * Minimal keyed cache contract: lookup, insert, single removal and full clear.
 */
package app.download;

public interface Cache<K, V> {
	public V get(K key);

	public void put(K key, V value);

	public void remove(K key);

	public void clear();
}
