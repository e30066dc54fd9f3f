/*
 * A pooled holder of five object, five int and five long slots that callers fill and pass around
 * like a message; obtain reuses a pooled instance when one is free, and recycle clears the slots
 * and returns the instance to a pool of at most 10.
 */
package app.download;

import android.support.v4.util.Pools;

/**
 * <p>通用信息存储对象，类似于Message。
 */
public class RecycledInfo {

    /**
     * @hide
     */
    private static final Pools.Pool<RecycledInfo> pool = new Pools.SynchronizedPool<RecycledInfo>(10);

    /**
     * <p>通用参数槽，回收时全部清零。
     */
    public Object objectArg1,objectArg2,objectArg3,objectArg4,objectArg5;
    public int intArg1,intArg2,intArg3,intArg4,intArg5;
    public long longArg1,longArg2,longArg3,longArg4,longArg5;

    /**
     * 构造
     */
    private RecycledInfo() { }

    /**
     * 回收这个info并放回池中，此后不能再使用。
     *
     * 注意：请将 info 置为null ！！！！
     */
    public void recycle() {
        objectArg1 = objectArg2 = objectArg3 = objectArg4 = objectArg5 = null;
        intArg1 = intArg2 = intArg3 = intArg4 = intArg5 = 0;
        longArg1 = longArg2 = longArg3 = longArg4 = longArg5 = 0;
        try {
            // SynchronizedPool.release throws IllegalStateException when the instance is already
            // pooled, so a second recycle is silently ignored; when the pool is full the instance
            // is simply not kept.
            pool.release(this);
        } catch (Exception ex) {  }
    }

    /**
     * 获取一个想要的info，根据需要去设置你想要的，而不是自行构造
     * @return 你想要的info
     */
    public static RecycledInfo obtain() {
        // acquire returns null on an empty pool, in which case a new instance is built.
        RecycledInfo ret = pool.acquire();
        ret = (ret!=null) ? ret : new RecycledInfo();
        return ret;

    }
}
