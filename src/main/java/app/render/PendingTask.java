/*
 * Holds a runnable, a performImmediately flag (the task still runs after the handler is released)
 * and a volatile runCompleted flag that other threads can read; the no-argument form carries no task.
 */
package app.render;

public class PendingTask {
    public final Runnable task;
    public volatile boolean runCompleted;
    public final boolean performImmediately;

    public PendingTask() {
        runCompleted = false;
        task = null;
        performImmediately = false;
    }
    public PendingTask(boolean immediate, Runnable runnable) {
        runCompleted = false;
        performImmediately = immediate;
        task = runnable;
    }
}
