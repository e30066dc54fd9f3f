/*
 * Background task that loads the value for itemKey through the subclass's load and posts it,
 * possibly null, as a PooledPair in a message's obj to a copy of the given dispatcher.
 */
package app.download;

import android.os.Message;

public abstract class LoadTask<K, V> extends Task{

    final MessageDispatcher handler;
    final K itemKey;
    public LoadTask(MessageDispatcher handler, K itemKey, String key, boolean shouldQueue) {
        super(key, shouldQueue);
        this.handler = handler.copy();
        this.itemKey = itemKey;
    }

    abstract V load(K key);
    
    @Override
    public void run() {
        final V value = load(itemKey);
        deliver(itemKey, value);
    }
    
    protected void deliver(K key, V value) {
        final PooledPair<K, V> pair = PooledPair.obtain(key, value);
        // what stays 0. AsyncCacheHandler.handleMessage ignores what, whereas
        // MemoryCache.handleMessage acts only on 1.
        final Message msg = Message.obtain();
        // send message
        if(msg != null){
            msg.obj = pair;
            this.handler.sendMessage(msg);
        }
    }
}
