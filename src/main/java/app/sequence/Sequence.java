/*
 * The base contract of the sequence types: a sequence only has to supply an iterator, and that
 * iterator must not be null.
 */
package app.sequence;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public interface Sequence<T> {
    @NotNull
    Iterator<T> iterator();
}
