/*
 * Singleton continuation that stands for a finished coroutine. Asking for its context or resuming
 * it throws IllegalStateException with a fixed message, and toString returns that same message.
 */
package coroutine.debug;

import kotlin.coroutines.CoroutineContext;
import coroutines.Continuation2;

import org.jetbrains.annotations.NotNull;

public final class CompletedContinuation implements Continuation2<Object> {
    @NotNull
    public static final CompletedContinuation INSTANCE;

    @Override
    @NotNull
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    public void resumeWith(@NotNull Object result) {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    @NotNull
    public String toString() {
        return "This continuation is already complete";
    }

    static {
        // The single instance is created when the class loads.
        CompletedContinuation completedContinuation = new CompletedContinuation();
        INSTANCE = completedContinuation;
    }
}
