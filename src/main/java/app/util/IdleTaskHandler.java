/*
 * Runs the given task once when the message queue goes idle; because queueIdle returns false, the
 * handler is removed after that run.
 */
package app.util;

import android.os.MessageQueue;

public final class IdleTaskHandler implements MessageQueue.IdleHandler {
    public final Runnable task;

    public IdleTaskHandler(Runnable task) {
        this.task = task;
    }

    @Override
    public final boolean queueIdle() {
        task.run();

        return false;
    }
}
