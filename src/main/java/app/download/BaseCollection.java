/*
 * Skeleton Collection built only on iterator() and size(). Every query, removal, array copy and
 * toString walks the iterator, and every removal goes through Iterator.remove, so subclasses need
 * an iterator that supports remove. add always throws here, so addAll throws on a non-empty
 * argument unless add is overridden; an empty argument returns false.
 */
package app.download;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

public abstract class BaseCollection<E> implements Collection<E> {
    public BaseCollection() {
    }

    @Override
    public abstract Iterator<E> iterator();

    @Override
    public abstract int size();

    @Override
    public boolean add(E object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean result = false;
        Iterator it = collection.iterator();

        while (it.hasNext()) {
            // result becomes true if any single add reports a change.
            E e = (E) it.next();
            if (this.add(e)) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void clear() {
        // Empties the collection by calling remove after each next, so it relies on iterator
        // remove support.
        Iterator it = this.iterator();

        while (it.hasNext()) {
            it.next();
            it.remove();
        }

    }

    @Override
    public boolean contains(Object object) {
        Iterator it = this.iterator();
        boolean found;
        // A non-null target is matched with the target's own equals; null is matched by identity,
        // since equals cannot be called on it.
        if (object != null) {
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (!object.equals(it.next()));

            found = true;
        } else {
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (it.next() != null);

            found = true;
        }

        return found;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        Iterator it = collection.iterator();

        Object o;
        do {
            if (!it.hasNext()) {
                return true;
            }

            // Returns false at the first argument element that is not contained, and true for an
            // empty argument; each check is a full scan of this collection.
            o = it.next();
        } while (this.contains(o));

        return false;
    }

    @Override
    public boolean isEmpty() {
        return this.size() == 0;
    }

    @Override
    public boolean remove(Object object) {
        Iterator it = this.iterator();
        boolean removed;
        // Only the first match is removed; the iterator's remove deletes the element that next
        // just returned.
        if (object != null) {
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (!object.equals(it.next()));

            it.remove();
            removed = true;
        } else {
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (it.next() != null);

            it.remove();
            removed = true;
        }

        return removed;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean result = false;
        Iterator it = this.iterator();

        while (it.hasNext()) {
            // Each element of this collection is tested with the argument's contains, and every
            // match is removed, not just the first.
            if (collection.contains(it.next())) {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        boolean result = false;
        Iterator it = this.iterator();

        while (it.hasNext()) {
            // Keeps only elements that the argument contains and removes all the others.
            if (!collection.contains(it.next())) {
                it.remove();
                result = true;
            }
        }

        return result;
    }

    @Override
    public Object[] toArray() {
        int size = this.size();
        Iterator it = this.iterator();
        Object[] result = new Object[size];

        // Assumes the iterator yields at least size() elements; fewer would make next throw.
        for (int index = 0; index < size; ++index) {
            result[index] = it.next();
        }

        return result;
    }

    @Override
    public <T> T[] toArray(T[] array) {
        int size = this.size();
        Object[] result = array;
        // The given array is reused when it is large enough; otherwise a new array of its runtime
        // component type and exact size is made.
        if (size > array.length) {
            Class arrayType = array.getClass();
            Class componentType = arrayType.getComponentType();
            result = (Object[]) Array.newInstance(componentType, size);
        }

        int index = 0;

        for (Iterator it = this.iterator(); it.hasNext(); ++index) {
            Object o = it.next();
            result[index] = o;
        }

        // Marks the end with one null when there is room: size 2 into length 5 sets index 2 to
        // null and leaves indexes 3 and 4 untouched.
        if (index < result.length) {
            result[index] = null;
        }

        return (T[]) result;
    }

    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "[]";
        } else {
            // The capacity guess is 16 characters per element.
            StringBuilder buffer = new StringBuilder(this.size() * 16);
            buffer.append('[');
            Iterator it = this.iterator();

            while (it.hasNext()) {
                Object next = it.next();
                // A collection that contains itself prints a placeholder instead of recursing into
                // its own toString forever.
                if (next != this) {
                    buffer.append(next);
                } else {
                    buffer.append("(this Collection)");
                }

                if (it.hasNext()) {
                    buffer.append(", ");
                }
            }

            buffer.append(']');
            return buffer.toString();
        }
    }
}
