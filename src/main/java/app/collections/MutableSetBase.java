/*
 * Abstract base for mutable sets: subclasses implement add and getSize, and the final size()
 * returns getSize().
 */
package app.collections;

import java.util.AbstractSet;

import app.logging.MutableCollectionLike;

/**
 * Helper class for implementing mutable sets.
 */
public abstract class MutableSetBase<E> extends AbstractSet<E> implements MutableCollectionLike {

    @Override
    public abstract boolean add(E t);

    @Override
    public final int size() {
        return getSize();
    }

    public abstract int getSize();
}
