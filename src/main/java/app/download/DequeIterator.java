/*
 * Walks an ArrayDeque's backing array from a snapshot of its head to its tail, wrapping round the
 * array end. It fails fast when the deque's tail moves or a slot is empty. remove deletes through
 * ArrayDeque.delete and then realigns the cursor.
 */
package app.download;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.quatetix.library.downloader.core.ArrayDeque;

public class DequeIterator implements Iterator {
    final ArrayDeque deque;
    private int head;
    private int tail;
    private int lastIndex;

    private DequeIterator(ArrayDeque deque) {
        this.deque = deque;
        this.head = ArrayDeque.getHead(deque);
        this.tail = ArrayDeque.getTail(deque);
        this.lastIndex = -1;
    }

    public DequeIterator(ArrayDeque deque, DequeIteratorTag tag) {
        this(deque);
    }

    @Override
    public boolean hasNext() {
        return this.head != this.tail;
    }

    @Override
    public Object next() {
        if (this.head == this.tail) {
            throw new NoSuchElementException();
        } else {
            Object element = ArrayDeque.getElements(this.deque)[this.head];
            if (ArrayDeque.getTail(this.deque) != this.tail || element == null) {
                throw new ConcurrentModificationException();
            } else {
                this.lastIndex = this.head;
                // The mask wraps the index to 0 past the end, which holds when the array length is
                // a power of two: with length 16, head 15 gives 16 & 15 = 0.
                this.head = this.head + 1 & ArrayDeque.getElements(this.deque).length - 1;
                return element;
            }
        }
    }

    @Override
    public void remove() {
        if (this.lastIndex < 0) {
            throw new IllegalStateException();
        } else {
            if (ArrayDeque.delete(this.deque, this.lastIndex)) {
                // When delete returns true, the cursor steps back one slot (head 0 with length 16
                // becomes -1 & 15 = 15), and the tail snapshot is refreshed so the next call's
                // tail check passes.
                this.head = this.head - 1 & ArrayDeque.getElements(this.deque).length - 1;
                this.tail = ArrayDeque.getTail(this.deque);
            }

            // Resetting to -1 means a second remove needs a fresh next first.
            this.lastIndex = -1;
        }
    }
}
