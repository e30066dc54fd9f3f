/*
 * Two-layer memory cache. Values live in a size-bounded LruCache, and entries it evicts for size
 * drop into a map of SoftEntry references that the collector may clear. get checks the LRU layer,
 * then the soft map. put and remove keep each key in one layer and report displaced values through
 * onEntryEvicted, which subclasses see through onEntryRemoved. With phantom tracking on, each
 * stored value also gets a PhantomEntry held in a linked list until the collector enqueues it. One
 * lock guards the shared state, and every public operation ends by draining the phantom queue.
 */
package app.download;

import android.support.v4.util.LruCache;

import java.lang.ref.ReferenceQueue;
import java.util.Collection;
import java.util.LinkedHashMap;

 /**
  * a two layer cache:
  * first layer : memory cache using LruCache
  * second layer : soft reference cache
  */
public class ReferenceCache<K, V> implements Cache<K, V> {

    private final LinkedHashMap<K, SoftEntry<K, V>> softMap = new LinkedHashMap<>();
    private final ReferenceQueue<V> softQueue = new ReferenceQueue<>();
    private final Object lock = new Object();
    private final ReferenceQueue<V> phantomQueue = new ReferenceQueue<>();
    private final LruCache<K, V> lruCache;
    private PhantomEntry<V> phantomHead;
    private final boolean phantomEnabled;

    public ReferenceCache(boolean phantomEnabled, int maxSize) {
        this.phantomEnabled = phantomEnabled;
        lruCache = new EvictionLruCache<>(this, maxSize);
    }

    public ReferenceCache(int maxSize) {
        this(true, maxSize);
    }

    @Override
    public V get(K key) {
        if (key == null) return null;

        V v = lruCache.get(key);
        drainSoftQueue();

        // A soft-map hit is returned without being moved back into the LRU layer.
        if (v == null) {
            synchronized (lock) {
                SoftEntry<K, V> entry = softMap.get(key);
                if (entry != null) {
                    v = entry.get();
                }
            }
        }

        drainPhantomQueue();

        return v;
    }

    @Override
    public void put(K key, V value) {
        if (key != null && value != null) {
            synchronized (lock) {
                // Dropping any soft copy first means a key never sits in both layers; replacing an
                // existing LRU value is reported through EvictionLruCache.
                SoftEntry<K, V> remove = softMap.remove(key);
                if (remove != null) {
                    // removed from soft map
                    onEntryEvicted(remove.key, remove.get());
                }
            }
            lruCache.put(key, value);
            // When phantom tracking is enabled, every stored value gets a phantom entry. Entries
            // stay linked in a list so they remain reachable until the GC enqueues them.
            if (phantomEnabled) {
                addPhantom(value);
            }
        }
        drainSoftQueue();
        drainPhantomQueue();
    }

    @Override
    public void clear() {
        // evictAll reports its entries as evicted, so EvictionLruCache moves them into the soft
        // map; the loop below then reports every soft entry, those included, before the map is
        // emptied.
        lruCache.evictAll();
        synchronized (lock) {
            Collection<SoftEntry<K, V>> entries = softMap.values();
            for (SoftEntry<K, V> entry : entries) {
                if (entry != null) {
                    onEntryEvicted(entry.key, entry.get());
                }
            }
            softMap.clear();
            entries.clear();
        }
        drainPhantomQueue();
    }

    @Override
    public void remove(K key) {
        if (key != null) {
            lruCache.remove(key);
            synchronized (lock) {
                SoftEntry<K, V> remove = softMap.remove(key);
                if (remove != null) {
                    // removed from soft map
                    onEntryEvicted(remove.key, remove.get());
                }
            }
        }
        drainSoftQueue();
        drainPhantomQueue();
    }

    final void putSoft(K key, V value) {
        synchronized (lock) {
            softMap.put(key, new SoftEntry<K, V>(key, value, softQueue));
        }
    }

    private void drainSoftQueue() {
        SoftEntry<K, V> entry;
        synchronized (lock) {
            while ((entry = (SoftEntry<K, V>) softQueue.poll()) != null) {
                // 1, do cleanup
                K key = entry.key;
                V v = entry.get();
                // The identity check avoids removing a newer entry that putSoft stored for the
                // same key after this one.
                if (softMap.get(key) == entry) {
                    softMap.remove(key);
                }
                // 2, do callback
                onEntryEvicted(key, v);
            }
        }
    }

    /**
     * Appends after phantomHead, which points at the newest entry; older entries stay reachable
     * through prev links, so they are not collected before being enqueued.
     */
    private void addPhantom(V value) {
        synchronized (lock) {
            if (phantomHead == null) {
                phantomHead = new PhantomEntry<V>(value, phantomQueue);
            } else {
                phantomHead.next = new PhantomEntry<V>(value, phantomQueue);
                phantomHead.next.prev = phantomHead;
                phantomHead = phantomHead.next;
            }
        }
    }

    /**
     * Unlinks each enqueued entry from its neighbours and moves phantomHead back one step when the
     * newest entry is the one removed.
     */
    private void drainPhantomQueue() {
        PhantomEntry<V> entry = null;
        synchronized (lock) {
            while ((entry = (PhantomEntry<V>) phantomQueue.poll()) != null) {
                if (entry.next != null) {
                    entry.next.prev = entry.prev;
                }
                if (entry.prev != null) {
                    entry.prev.next = entry.next;
                }
                if (phantomHead == entry) {
                    phantomHead = entry.prev;
                }
                entry.prev = null;
                entry.next = null;
            }
        }
    }

    protected void onEntryRemoved(K key, V value) {}

    final void onEntryEvicted(K key, V value) {
        onEntryRemoved(key, value);
        drainPhantomQueue();
    }
}
