package taskutil;

import java.util.concurrent.Future;

/**
 * Helpers for the app's background tasks.
 */
public class TaskUtil {
    /** Stops a task that has not finished; a null task is left alone. */
    public static void cancel(Future<?> task) {
        if (task != null && !task.isDone()) {
            task.cancel(true);
        }
    }
}
