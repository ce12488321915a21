package app.task;

/** A job handed on to run later that can be called off before it runs. */
public class PendingTask implements Runnable {
    public final Runnable task;
    public volatile boolean cancelled;

    public PendingTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!cancelled && task != null) {
            task.run();
        }
    }

    public void cancel() {
        cancelled = true;
    }
}
