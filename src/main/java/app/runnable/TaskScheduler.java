package app.runnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.async.MainHandler;

/**
 * Queues retry tasks; each retry leaves the queue on the main thread, counts itself and tells the
 * listener (DispatchRunnable case 0).
 */
public class TaskScheduler {

    /** Told each time a queued task is retried. */
    public interface Listener {
        void onRetry();
    }

    /** The tasks waiting for their retry. */
    public static class TaskQueue {
        public final List<Runnable> tasks = new ArrayList<>();

        public synchronized void enqueue(Runnable task) {
            tasks.add(task);
        }

        public synchronized boolean dequeue(Runnable task) {
            return tasks.remove(task);
        }

        public synchronized int size() {
            return tasks.size();
        }
    }

    /** Holds the queue the retries run from. */
    public static class Worker {
        public final TaskQueue taskQueue = new TaskQueue();
    }

    /** One retry: posted after its delay, it hands itself and the retry count to DispatchRunnable. */
    public static class RetryTask implements Runnable {
        public final TaskScheduler outer;
        public final AtomicInteger counter;

        public RetryTask(TaskScheduler outer, AtomicInteger counter) {
            this.outer = outer;
            this.counter = counter;
        }

        @Override
        public void run() {
            MainHandler.post(new DispatchRunnable(this, counter, 0));
        }
    }

    public final Worker worker = new Worker();
    public final Listener listener;
    public final AtomicInteger retryCount = new AtomicInteger();

    public TaskScheduler(Listener listener) {
        this.listener = listener;
    }

    /** Queues a retry that runs after delayMillis. */
    public RetryTask scheduleRetry(long delayMillis) {
        RetryTask task = new RetryTask(this, retryCount);
        worker.taskQueue.enqueue(task);
        MainHandler.postDelayed(task, delayMillis);
        return task;
    }
}
