/*
 * Holds pending tasks in FIFO order plus a fallback task in current, and starts a chain:
 * dispatchNext runs only the head task, and each TaskRunnable then schedules the following one
 * itself after execute returns. The paused and active flags are read by TaskRunnable between
 * tasks, not here.
 */
package app.taskqueue;

import android.text.TextUtils;

import app.async.AsyncExecutors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务队列（支持异步调度），负责执行任务
 */
public final class TaskQueue {

    // 是否暂停调度队列
    public boolean paused = false;

    // 暂停时是否继续执行 current 任务
    public boolean active = false;

    // 存放待执行的任务
    public final List<Task2> pending = new ArrayList<>();

    // 处理调度队列的上下文参数
    public final Map<String, Object> attributes = new HashMap<>();

    // 队列取空或暂停后接着执行的任务
    public Task2 current;

    /**
     * 放置调度上下文参数
     */
    public boolean put(String key, Object value) {
        // Null or empty keys are refused with false; a repeated key replaces the old value.
        if (TextUtils.isEmpty(key)) return false;
        this.attributes.put(key, value);
        return true;
    }

    /**
     * 调度并执行队列里的任务
     */
    public boolean dispatchNext() {
        // Returns false on an empty queue; the first task of a chain always gets result code 0.
        Task2 task = poll();
        if (task == null) return false;

        TaskRunnable runnable = new TaskRunnable(task, 0, this);
        boolean posted;
        if (task.handler == null) {
            // Handing the task to the executor counts as posted; with a handler, the result of
            // Handler.post is returned, which is false if it was not queued.
            AsyncExecutors.execute2(runnable);
            posted = true;
        } else {
            posted = task.handler.post(runnable);
        }

        return posted;
    }

    /**
     * 提取下一个需要执行的任务
     */
    public Task2 poll() {
        if (this.pending.isEmpty()) return null;
        // remove(0) shifts the rest of the ArrayList, so each poll costs time linear in its size.
        return this.pending.remove(0);
    }

}
