/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The SDK's task dispatcher (TaskDispatcher in the other tree files): one queue a priority. */
public class o_2 {

    /** The queues a task can go to. */
    public enum a_2 {
        a, c, e, f, g, h, j, n, o, p, q, r
    }

    private final Map<a_2, ScheduledExecutorService> queues = new EnumMap<>(a_2.class);

    /** Runs the task on the main queue. */
    public void a(Runnable task) {
        a(task, a_2.a, 0L);
    }

    public void a(Runnable task, a_2 priority) {
        a(task, priority, 0L);
    }

    public void a(Runnable task, a_2 priority, long delayMillis) {
        queue(priority).schedule(task, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    public void a(Runnable task, TaskDispatcher.QueuePriority priority, long delayMillis) {
        a(task, priority.queue, delayMillis);
    }

    /** The executor that network answers are handed back on: the main queue. */
    public Executor b() {
        return queue(a_2.a);
    }

    private synchronized ScheduledExecutorService queue(a_2 priority) {
        ScheduledExecutorService queue = queues.get(priority);
        if (queue == null) {
            queue = Executors.newSingleThreadScheduledExecutor();
            queues.put(priority, queue);
        }
        return queue;
    }
}
