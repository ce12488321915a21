/*
 * Abstract receiver that hands out sequence elements either one value at a time or all at once
 * from an iterator. Each call is given the continuation to resume afterwards, and implementations
 * decide what the Object result carries.
 */
package app.sequence;

import kotlin.Unit;

import coroutines.Continuation2;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public abstract class SequenceScope<T> {
    public abstract Object yieldAll(@NotNull Iterator<? extends T> it, @NotNull Continuation2<? super Unit> continuation2);

    public abstract Object yieldValue(T t, @NotNull Continuation2<? super Unit> continuation2);
}
