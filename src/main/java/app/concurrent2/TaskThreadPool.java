/*
 * A thread pool that passes all its settings straight to ThreadPoolExecutor and adds a hook that
 * runs after each task finishes. The hook reads how many workers are busy and, when only one is,
 * the length of the waiting queue.
 */
package app.concurrent2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskThreadPool extends ThreadPoolExecutor {

    public TaskThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue <Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void afterExecute(final Runnable runnable, final Throwable t) {
        // Calling the base hook first keeps ThreadPoolExecutor's own after-task behaviour.
        super.afterExecute(runnable, t);
        final int count = getActiveCount();
        // afterExecute runs on the worker that just finished, and that worker still counts as
        // active here, so 1 means no other worker is busy.
        if (count == 1) {
            final int logQueueSize = getQueue().size();
        }
    }
}
