package app.download;

import java.lang.ref.WeakReference;

/**
 * <p>简易的 Runnable recycler 包装类。
 *
 * @hide
 */
class PooledRunnable implements Runnable {

    /** The main pool head */
    static PooledRunnable poolHead;

    /** The sync lock */
    static Object poolLock = new Object();

    /** The pool max size */
    static final int MAX_POOL_SIZE = 10;

    /** Current in pool size */
    static int poolSize = 0;

    /** Token bound with the target */
    Object token = null;

    /** The real target */
    WeakReference<Runnable> target;

    /** Flag of inner pool status */
    boolean recycled;

    /** Idle flag*/
    boolean idle;

    /** Next in pool linker */
    PooledRunnable nextInPool;


    /**
     * Construct .
     *
     * @param delegate The delegate
     * @param token The token
     */
    PooledRunnable(Runnable delegate, Object token) {
        bind(delegate, token);
        recycled = false;
        idle = true;
    }


    /**
     * Bind a runnable
     */
    void bind(Runnable delegate , Object token) {
        // Held weakly so a queued wrapper does not keep the delegate alive; if the delegate is
        // collected, run does nothing.
        target = new WeakReference<>(delegate);
        this.token = token;
    }


    @Override
    public void run() {
        // A wrapper already returned to the pool must not run its cleared target.
        if (!recycled) {
            // While running, idle is false, so a recycle from another thread leaves it out of the
            // pool until the run ends.
            setIdle(false);
            Runnable real = target.get();
            if (real != null) {
                real.run();
            }
            setIdle(true);
            recycle();
        }
    }

    void setIdle(boolean idle) {
        synchronized (poolLock) {
            this.idle = idle;
        }
    }

    /**
     * Recycle it ...
     */
    void recycle() {
        synchronized (poolLock) {
            // Pools only an idle wrapper that is not pooled yet, and only while fewer than 10 are
            // pooled; otherwise it is left for the collector.
            if (idle && !recycled && poolSize < MAX_POOL_SIZE) {
                clear();
                nextInPool = poolHead;
                poolHead = this;
                recycled = true;
                poolSize++;
            }
        }
    }


    /**
     * Clear the references
     */
    void clear() {
        token = null;
        target = null;
    }


    /**
     * Get a pooled item
     */
    static PooledRunnable obtain(Runnable delegate , Object token) {
        PooledRunnable ret = null;
        synchronized (poolLock) {
            // Pops the head of the linked pool; when it is empty a new wrapper is built below,
            // outside the lock.
            if (poolHead != null) {
                ret = poolHead;
                poolHead = poolHead.nextInPool;
                ret.nextInPool = null;
                ret.bind(delegate, token);
                ret.recycled = false;
            }
        }
        if (ret == null) {
            ret = new PooledRunnable(delegate, token);
        }
        return ret;
    }

}
