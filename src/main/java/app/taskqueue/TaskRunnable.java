/*
 * Runs one task, then picks the next one and schedules it with the code the task returned, so a
 * chain continues without help from the caller.
 */
package app.taskqueue;

import app.async.AsyncExecutors;

public class TaskRunnable implements Runnable {

    public final Task2 task;

    public final int resultCode;

    public final TaskQueue queue;

    public TaskRunnable(Task2 task, int resultCode, TaskQueue queue) {
        this.task = task;
        this.resultCode = resultCode;
        this.queue = queue;
    }

    @Override
    public void run() {
        final int resultCode = this.task.execute(this.resultCode, this.queue);
        // 继续调度后续任务
        final TaskQueue queue = this.queue;
        Task2 next;
        // Paused and not active stops the chain here. Paused and active drops every pending task
        // and makes current the next one.
        if (queue.paused) {
            if (!queue.active) {
                return;
            }
            next = queue.current;
            queue.current = null;
            queue.pending.clear();
        } else {
            next = null;
        }
        // If nothing was chosen, the head of pending runs; once pending is empty, current runs,
        // and clearing it first means it runs only once.
        if (next == null) {
            next = queue.poll();
            if (next == null) {
                next = queue.current;
                queue.current = null;
            }
        }
        if (next != null) {
            TaskRunnable runnable = new TaskRunnable(next, resultCode, queue);
            // The same threading rule as dispatchNext: the executor when there is no handler, else
            // a post whose result is ignored here.
            if (next.handler == null) {
                AsyncExecutors.execute2(runnable);
            } else {
                next.handler.post(runnable);
            }
        }
    }
}
