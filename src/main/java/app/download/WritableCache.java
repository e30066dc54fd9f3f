/*
 * Adds store, which AsyncCacheHandler calls to save values loaded asynchronously.
 */
package app.download;

public interface WritableCache<K, V> extends Cache<K, V> {

    void store(K key, V value);
    
}
