package coroutines;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * Interface representing a continuation after a suspension point that returns value of type {@code T}.
 */
public interface Continuation2<T> {
    /**
     * Context of the coroutine that corresponds to this continuation.
     */
    @NotNull
    CoroutineContext getContext();

    /**
     * Resumes the execution of the corresponding coroutine passing the given result as the
     * return value of the last suspension point.
     */
    void resumeWith(@NotNull Object result);
}
