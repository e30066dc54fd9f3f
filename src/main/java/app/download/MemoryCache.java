/*
 * In-memory cache that fills itself in the background. A miss in get returns null at once and
 * schedules a CacheLoadTask, and preload schedules one that uses fetchValue. Each result comes
 * back as message 1 on a handler bound to the main looper, so the put into memory and the listener
 * callbacks run on the main thread.
 */
package app.download;

import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class MemoryCache<K, V> extends ReferenceCache<K, V> implements CacheListener<K, V>,
                                                             MessageCallback, ListenerRegistry<CacheListener<K, V>> {

    private final MessageDispatcher handler;
    protected abstract V createValue(K key);
    protected abstract String toCacheKey(K key);

    public MemoryCache(int upLimitSize) {
        this(true, upLimitSize);
    }
    
    /**
     * Passed to each CacheLoadTask as its shouldQueue flag.
     */
    private boolean notifyEnabled = false;
    public void setNotifyEnabled(boolean enabled) {
        this.notifyEnabled = enabled;
    }
    public MemoryCache(boolean useWeak, int upLimitSize) {
        super(useWeak, upLimitSize);
        this.handler = HandlerFactory.createOnLooper(this, Looper.getMainLooper());
    }
    
    @Override
    public final V get(K key) {
        V value = super.get(key);
        // A null key is never loaded. Each miss schedules its own task, identified by
        // toCacheKey(key).
        if(key != null && value == null){
            // schedule load task
            TaskExecutor.getInstance().execute(new CacheLoadTask<K, V>(toCacheKey(key), 
                    key, this, this.handler, false, notifyEnabled));
        }
        return value;
    }
    
    public final void preload(K key) {
        if(key != null){
            // schedule load task
            TaskExecutor.getInstance().execute(new CacheLoadTask<K, V>(toCacheKey(key), 
                    key, this, this.handler, true, notifyEnabled));
        }
    }
    
    /**
     * By default preload loads the same way as get; DiskBackedCache overrides this to skip the
     * disk lookup.
     */
    protected V fetchValue(K key){
        return createValue(key);
    }
    
    /**
     * Listeners are held through weak references, and cleared ones are skipped in onEntryLoaded.
     */
    private final WeakListeners<CacheListener<K, V>> listeners = new WeakListeners<CacheListener<K, V>>();

    @Override
    public final void addListener(CacheListener<K, V> listener) {
        this.listeners.addListener(listener);
    }

    @Override
    public final void removeListener(CacheListener<K, V> listener) {
        this.listeners.removeListener(listener);
    }

    @Override
    public final void onEntryLoaded(K key, V value) {
        for(WeakReference<CacheListener<K, V>> w : this.listeners.getListeners()){
            CacheListener<K, V> l = w.get();
            if(l != null){
                l.onEntryLoaded(key, value);
            }
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 :
                final PooledPair<K, V> pair = (PooledPair<K, V>) msg.obj;
                // A null key or value is not stored and triggers no callback. The pair is recycled
                // in every case once its fields have been read.
                if(pair != null && pair.getKey() != null && pair.getValue() != null){
                    final K key = pair.getKey();
                    final V value = pair.getValue();
                    this.put(key, value);
                    onEntryLoaded(key, value);
                }
                if(pair != null) pair.recycle();
                break;
            default :
                break;
        }
    }
    
}
