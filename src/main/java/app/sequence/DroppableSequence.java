/*
 * A Sequence that can also produce another Sequence from a count through drop, as EmptySequence
 * does by returning itself.
 */
package app.sequence;

import org.jetbrains.annotations.NotNull;

public interface DroppableSequence<T> extends Sequence<T> {
    @NotNull
    Sequence<T> drop(int n);
}
