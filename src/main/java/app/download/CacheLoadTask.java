/*
 * Background task that loads one entry and posts it back to the owning MemoryCache. The cache is
 * held weakly, so a queued task does not keep a discarded cache alive and sends nothing once it is
 * gone. Otherwise the value, possibly null, travels in a PooledPair as message 1, which
 * MemoryCache.handleMessage stores.
 */
package app.download;

import android.os.Message;

import java.lang.ref.WeakReference;

class CacheLoadTask<K, V> extends Task {

    private final WeakReference<MemoryCache<K, V>> cacheRef;
    private final K itemKey;
    private final MessageDispatcher handler;
    private final boolean preloadOnly;
    
    public CacheLoadTask(final String key, final K itemKey,
            final MemoryCache<K, V> cache, final MessageDispatcher handler, boolean preloadOnly, boolean shouldQueue) {
        super(key, shouldQueue);
        this.preloadOnly = preloadOnly;
        this.itemKey = itemKey;
        this.cacheRef = new WeakReference<MemoryCache<K, V>>(cache);
        this.handler = handler.copy();
    }

    @Override
    public void run() {
        final MemoryCache<K, V> cache = cacheRef.get();
        if (cache != null) {
            // preloadOnly picks fetchValue, which preload uses, over createValue, which get uses.
            final V value = preloadOnly ? cache.fetchValue(itemKey) : cache.createValue(itemKey);
            final PooledPair<K, V> pair = PooledPair.obtain(itemKey, value);
            final Message msg = handler.obtainMessageObj(1, pair);
            // send message
            if (msg != null) {
                msg.sendToTarget();
            }
        }
    }
}
