/*
 * get only triggers loadValue and returns null. The loaded value arrives later as a PooledPair in
 * a message, and handleMessage unpacks it, recycles it and passes it to store.
 */
package app.download;

import android.os.Message;

public abstract class AsyncCacheHandler<K, V> implements WritableCache<K, V>, MessageCallback {

    protected final MessageDispatcher handler;
    public AsyncCacheHandler() {
        this.handler = HandlerFactory.create(this);
    }

    protected abstract void loadValue(K key);

    @Override
    public V get(K key) {
        this.loadValue(key);
        return null;
    }
    
    @Override
    public void handleMessage(Message msg) {
        @SuppressWarnings("unchecked")
        final PooledPair<K, V> pair = (PooledPair<K, V>) msg.obj;
        final K key = pair.getKey();
        final V value = pair.getValue();
        // Key and value are read first because recycle clears both fields.
        pair.recycle();
        store(key, value);
    }
}
