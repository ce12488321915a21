/*
 * Supplies one shared continuation whose context is the empty coroutine context and whose
 * resumeWith does nothing, so resuming it has no effect.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class EmptyContinuation implements Continuation<Object> {
    @NotNull
    public static final EmptyContinuation INSTANCE;
    @NotNull
    public static final CoroutineContext CONTEXT;

    @Override
    @NotNull
    public CoroutineContext getContext() {
        return CONTEXT;
    }

    /**
     * Both success and failure results are ignored, so an exception passed in here is dropped.
     */
    @Override
    public void resumeWith(@NotNull Object result) {
    }

    static {
        EmptyContinuation instance = new EmptyContinuation();
        INSTANCE = instance;
        // EmptyCoroutineContext holds no elements, so a key lookup on this context finds nothing.
        CONTEXT = EmptyCoroutineContext.INSTANCE;
    }
}
