/*
 * Runs a ScopeCoroutine in the given context that resumes the given continuation. It changes how a
 * child's cancellation reaches it, so that a ChildCancelledException from a child does not cancel
 * this scope.
 */
package app.flow;

import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChildCancelledException;

import org.jetbrains.annotations.NotNull;

public final class CancellableChild<T> extends ScopeCoroutine<T> {

    public CancellableChild(@NotNull CoroutineContext context, @NotNull Continuation<? super T> delegate) {
        super(context, delegate);
    }

    // A ChildCancelledException is treated as handled; anything else goes through cancelImpl
    @Override
    public boolean childCancelled(@NotNull Throwable cause) {
        // Returning true without calling cancelImpl leaves this coroutine running. For any other
        // cause, whatever cancelImpl returns is passed back unchanged.
        return cause instanceof ChildCancelledException ? true : super.cancelImpl$kotlinx_coroutines_core(cause);
    }
}
