/*
 * Reusable key-value holder that carries load results in messages. obtain takes an instance from a
 * synchronized pool of up to 10 or allocates a new one, and recycle clears the instance and offers
 * it back.
 */
package app.download;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SynchronizedPool;

public class PooledPair<K, V> {

    private static final Pool<PooledPair<?, ?>> pool = new SynchronizedPool<PooledPair<?, ?>>(10);
    public K key;
    public V value;
    
    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public static <K, V> PooledPair<K, V> obtain(K key, V value) {
        PooledPair<K, V> pair = (PooledPair<K, V>) pool.acquire();
        if(pair != null){
            pair.set(key, value);
        }else{
            pair = new PooledPair<K, V>(key, value);
        }
        return pair;
    }
    
    PooledPair(K key, V value) {
        set(key, value);
    }
    
    private void set(K key, V value){
        this.key = key;
        this.value = value;
    }
    
    public void recycle() {
        this.key = null;
        this.value = null;
        // Exceptions from release, such as releasing a pair that is already pooled, are swallowed;
        // a full pool simply drops the instance.
        try{
        pool.release(this);
        }catch(Exception e){
        }
    }
}
