/*
 * LRU layer for ReferenceCache. Entries pushed out by size go down to the owner's soft map, while
 * removed or replaced entries are reported through onEntryEvicted.
 */
package app.download;

import android.support.v4.util.LruCache;

class EvictionLruCache<K, V> extends LruCache<K, V> {
    final ReferenceCache owner;

    EvictionLruCache(ReferenceCache cache, int maxSize) {
        super(maxSize);
        owner = cache;
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue,
                                Object newValue) {
        if (evicted)
            owner.putSoft(key, oldValue);
        else {
            owner.onEntryEvicted(key, oldValue);
        }
    }
}
