/*
 * Each iterator() call asks the source for a new iterator, so the sequence can be walked as often
 * as the source allows. A null source fails only when iterator() is called.
 */
package app.collections;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import app.sequence.Sequence;

/**
 * Adapts an [Iterable] to a [Sequence] by delegating to its iterator.
 */
public final class IterableWrapper implements Sequence<Object> {
    public final Iterable source;

    public IterableWrapper(Iterable source) {
        this.source = source;
    }

    @NotNull
    @Override
    public Iterator<Object> iterator() {
        return source.iterator();
    }
}
