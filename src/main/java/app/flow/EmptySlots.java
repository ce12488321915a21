/*
 * Shares one zero-length array of Unit continuations, so callers need not allocate a new empty
 * array.
 */
package app.flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class EmptySlots {
    @NotNull
    public static final Continuation<Unit>[] EMPTY = new Continuation[0];
}
