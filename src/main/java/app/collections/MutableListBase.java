/*
 * Abstract base for mutable lists: subclasses supply add, removeAt, set and getSize. The final
 * remove(int) and size() route to removeAt and getSize, so each operation has a single
 * implementation.
 */
package app.collections;

import java.util.AbstractList;

import app.logging.LogHelper;

/**
 * Helper class for implementing simple mutable lists.
 */
public abstract class MutableListBase<E> extends AbstractList<E> implements LogHelper {

    /**
     * Inserts an element into the list at the specified [index].
     */
    @Override
    public abstract void add(int index, E element);

    public abstract E removeAt(int index);

    @Override
    public abstract E set(int index, E element);

    @Override
    public final E remove(int i) {
        return removeAt(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();
}
