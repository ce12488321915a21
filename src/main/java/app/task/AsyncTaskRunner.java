package app.task;

/**
 * Runs work off the main thread and hands back its outcome wrapped in a {@link Result}.
 */
public class AsyncTaskRunner {

    /**
     * The value an asynchronous task produced.
     */
    public static class Result<T> {
        public final T value;

        public Result(T value) {
            this.value = value;
        }
    }
}
