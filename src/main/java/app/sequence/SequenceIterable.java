/*
 * Adapts a Sequence to Iterable so it can be used where an Iterable is expected, such as a
 * for-each loop. Every iterator call is forwarded to the wrapped sequence, so whether repeated
 * loops see the same elements depends on that sequence.
 */
package app.sequence;

import app.logging.MutableCollectionLike;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class SequenceIterable implements Iterable<Object>, MutableCollectionLike {

    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @NotNull
    @Override
    public Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
