/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs the SDK's tasks in the background, the high-priority ones on their own thread. */
public class TaskDispatcher {

    private final ScheduledExecutorService highQueue = Executors.newSingleThreadScheduledExecutor();
    private final ScheduledExecutorService normalQueue = Executors.newSingleThreadScheduledExecutor();

    public void dispatch(Runnable task, QueuePriority priority) {
        dispatch(task, priority, 0L);
    }

    public void dispatch(Runnable task, QueuePriority priority, long delayMillis) {
        ScheduledExecutorService queue = priority == QueuePriority.HIGH ? highQueue : normalQueue;
        queue.schedule(task, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
    }

    public enum QueuePriority {
        HIGH,
        NORMAL
    }
}
