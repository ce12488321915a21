package app.task;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a job that finishes once: a result, an error or a cancel. Waiters block on lock;
 * the callbacks run once when it completes.
 */
public class ResultHolder<T> {
    public final Object lock = new Object();
    public boolean completed;
    public boolean cancelled;
    public T result;
    public Exception error;
    public boolean errorHandled;
    public List<Runnable> callbacks = new ArrayList<>();

    public boolean tryCancel() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            lock.notifyAll();
            runCallbacks();
            return true;
        }
    }

    public boolean trySetResult(T value) {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            result = value;
            lock.notifyAll();
            runCallbacks();
            return true;
        }
    }

    public void runCallbacks() {
        synchronized (lock) {
            List<Runnable> pending = callbacks;
            callbacks = null;
            if (pending != null) {
                for (Runnable callback : pending) {
                    callback.run();
                }
            }
        }
    }
}
