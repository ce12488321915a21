/*
 * Stand-in for the AppLovin MAX SDK (com.applovin; the ad SDK is not rebuilt and its served artifact
 * would clash with the AppLovin classes the tree holds): no ad service is reached, so no ad ever fills.
 */
package com.applovin.impl.sdk.task;

/** The SDK's task dispatcher as the named tree files call it: the queues of o_2. */
public class TaskDispatcher extends o_2 {

    public void dispatch(Runnable task, QueuePriority priority) {
        dispatch(task, priority, 0L);
    }

    public void dispatch(Runnable task, QueuePriority priority, long delayMillis) {
        a(task, priority.queue, delayMillis);
    }

    public enum QueuePriority {
        HIGH(o_2.a_2.a),
        NORMAL(o_2.a_2.c),
        a(o_2.a_2.a);

        final o_2.a_2 queue;

        QueuePriority(o_2.a_2 queue) {
            this.queue = queue;
        }
    }
}
