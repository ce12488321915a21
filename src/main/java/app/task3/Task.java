package app.task3;

/**
 * A named unit of work for a task queue. runOnce returns the delay in nanoseconds before it should
 * run again, or -1 when it is done.
 */
public abstract class Task {
    public final String name;
    public final boolean cancelable;

    public Task(String name, boolean cancelable) {
        this.name = name;
        this.cancelable = cancelable;
    }

    public abstract long runOnce();

    @Override
    public String toString() {
        return name;
    }
}
