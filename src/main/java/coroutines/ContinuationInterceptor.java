/*
 * Declares a coroutine-context element that wraps continuations to control how they suspend and
 * resume, and that releases each wrapper it handed out. Key.instance is the lookup key for this
 * element.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

/**
 * An interface to control continuation execution. It represents a {@link CoroutineContext.Element element} declaring
 * an interceptor that can wrap continuations to control their execution.
 */
public interface ContinuationInterceptor extends CoroutineContext.Element {
    /**
     * Initialized through begin(), which always returns 0.
     */
    int BEGIN = begin();

    static int begin() {
        return 0;
    }

    /**
     * Wraps the given continuation; the returned wrapper gets control on any suspension and resumption.
     */
    @NotNull
    <T> Continuation2<T> interceptContinuation(@NotNull Continuation2<? super T> continuation);

    /**
     * Invoked on every continuation that {@link #interceptContinuation} returned, so that resources held for it
     * can be released.
     */
    void releaseInterceptedContinuation(@NotNull Continuation2<?> continuation);

    /**
     * The key for {@link ContinuationInterceptor}.
     */
    final class Key implements CoroutineContext.Key<ContinuationInterceptor> {
        /**
         * One shared key instance serves every lookup.
         */
        public static final Key instance = new Key();
    }
}
