/*
 * Wraps another coroutine context, keeps a Throwable beside it, and forwards every context
 * operation to that delegate. The cause is only stored in a public field; fold, get, minusKey and
 * plus all ignore it.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class FailedContext implements CoroutineContext {
    @NotNull
    public final Throwable cause;
    public final CoroutineContext delegate;

    public FailedContext(@NotNull Throwable cause, @NotNull CoroutineContext delegate) {
        this.cause = cause;
        this.delegate = delegate;
    }

    @Override
    public <R> R fold(R initial, @NotNull Function2<? super R, ? super Element, ? extends R> operation) {
        return this.delegate.fold(initial, operation);
    }

    @Override
    public <E extends Element> E get(@NotNull Key<E> key) {
        return this.delegate.get(key);
    }

    @Override
    @NotNull
    public CoroutineContext minusKey(@NotNull Key<?> key) {
        return this.delegate.minusKey(key);
    }

    @Override
    @NotNull
    public CoroutineContext plus(@NotNull CoroutineContext context) {
        // plus and minusKey return the delegate's own result, so the new context is no longer a
        // FailedContext and no longer carries the cause.
        return this.delegate.plus(context);
    }
}
