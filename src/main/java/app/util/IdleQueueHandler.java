/*
 * Runs the given task once when the message queue goes idle; returning false from queueIdle
 * removes the handler after that first run.
 */
package app.util;

import android.os.MessageQueue;

public final class IdleQueueHandler implements MessageQueue.IdleHandler {
    public final Runnable task;

    public IdleQueueHandler(Runnable task) {
        this.task = task;
    }

    @Override
    public final boolean queueIdle() {
        task.run();

        return false;
    }
}
