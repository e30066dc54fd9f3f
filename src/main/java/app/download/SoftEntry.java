/*
 * Soft reference that carries its cache key, so ReferenceCache can find the matching map slot once
 * the value is collected.
 */
package app.download;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class SoftEntry<K, V> extends SoftReference<V> {
    public final K key;

    public SoftEntry(K key, V value, ReferenceQueue<? super V> queue) {
        super(value, queue);
        this.key = key;
    }
}
