package app.download;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

/**
 * this entry class used to listen the entity reclaimation,
 * entity's strong reference is not actually inside {@link PhantomEntry}
 */
class PhantomEntry<T> extends PhantomReference<T> {

    /**
     * Links to newer and older entries. The list keeps each entry reachable until its referent is
     * collected.
     */
    PhantomEntry<T> next;
    PhantomEntry<T> prev;

    public PhantomEntry(T referent, ReferenceQueue<? super T> queue) {
        super(referent, queue);
    }
}
