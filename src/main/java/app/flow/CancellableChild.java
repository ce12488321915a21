package app.flow;

import cj0.u_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

import org.jetbrains.annotations.NotNull;

public final class CancellableChild<T> extends u_2<T> {

    public CancellableChild(@NotNull CoroutineContext context, @NotNull Continuation<? super T> delegate) {
        super(context, delegate);
    }

    // A ChildCancelledException is treated as handled; anything else goes through n
    @Override
    public boolean s(@NotNull Throwable cause) {
        return cause instanceof ChildCancelledException ? true : super.n(cause);
    }
}
