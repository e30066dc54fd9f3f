/*
 * Receives each entry a MemoryCache has just loaded and stored.
 */
package app.download;

public interface CacheListener<K, V> {

    void onEntryLoaded(K key, V value);
    
}
