/*
 * Base for a unit of work run by TaskQueue: execute gets the previous task's result code and the
 * queue, and what it returns is passed on to the next task.
 */
package app.taskqueue;

import android.os.Handler;

/**
 * 抽象任务
 */
public abstract class Task2 {

    // 切换线程
    public final Handler handler;

    public Task2() {
        // A null handler makes the queue run the task on AsyncExecutors instead of posting it.
        this.handler = null;
    }

    public Task2(Handler handler) {
        this.handler = handler;
    }

    public abstract int execute(int resultCode, TaskQueue queue);

}
