/*
 * Holds a runnable, a repeat flag and a volatile finished flag that other threads can read; the
 * no-argument form carries no task.
 */
package app.render;

public class PendingTask {
    public final Runnable task;
    public volatile boolean finished;
    public final boolean repeat;

    public PendingTask() {
        finished = false;
        task = null;
        repeat = false;
    }
    public PendingTask(boolean repeatable, Runnable runnable) {
        finished = false;
        repeat = repeatable;
        task = runnable;
    }
}
