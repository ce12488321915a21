/*
 * A singleton sequence with no elements: drop returns EMPTY for any count, negative counts
 * included, and iterator hands out one shared EmptyIterator.
 */
package app.sequence;

import app.collections.EmptyIterator;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class EmptySequence implements Sequence, DroppableSequence {
    @NotNull
    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public Sequence drop(int i) {
        return EMPTY;
    }

    @Override
    @NotNull
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
