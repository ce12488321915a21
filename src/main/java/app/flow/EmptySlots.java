package app.flow;

import ai0.i_2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class EmptySlots {
    @NotNull
    public static final Continuation<i_2>[] EMPTY = new Continuation[0];
}
