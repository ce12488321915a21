/*
 * Runs tasks repeatedly on the main thread through a shared Handler held by a lazily created
 * singleton. scheduleRepeating wraps each task in a Runnable that reposts itself after every run.
 * Two maps link each task to its wrapper so that cancel can remove both the pending post and the
 * link.
 */
package app.delay;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * 在主线程上按固定间隔重复执行任务
 */
public class DelayedRunner
{
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static DelayedRunner instance = null;

    public HashMap<Runnable, Runnable> wrapperToTask = new HashMap<>();
    public HashMap<Runnable, Runnable> taskToWrapper = new HashMap<>();

    public static synchronized DelayedRunner getInstance()
    {
        if (instance == null)
            instance = new DelayedRunner();

        return instance;
    }

    /**
     * 提交任务，按间隔重复执行直到取消
     *
     * @param task 要执行的任务
     * @param delay 执行间隔（毫秒）
     */
    public void scheduleRepeating(Runnable task, long delay)
    {
        Runnable wrapper = new Runnable() {
            @Override
            public void run()
            {
                // If cancel runs inside the task itself, this run still reposts once, but the next
                // run finds no mapping and stops.
                Runnable delayedTask = wrapperToTask.get(this);
                if (delayedTask != null) {
                    delayedTask.run();
                    mainHandler.postDelayed(this, delay);
                }
            }
        };

        wrapperToTask.put(wrapper, task);
        taskToWrapper.put(task, wrapper);

        // The first run comes after one delay, not immediately.
        mainHandler.postDelayed(wrapper, delay);
    }

    /**
     * 延迟执行一次任务
     *
     * @param task 要执行的任务
     * @param delay 延迟（毫秒）
     */
    public void postDelayed(Runnable task, long delay)
    {
        mainHandler.postDelayed(task, delay);
    }

    /**
     * 取消任务
     *
     * @param task 之前提交的任务
     */
    public void cancel(Runnable task)
    {
        // A task posted once through postDelayed has no wrapper; its pending post goes too.
        mainHandler.removeCallbacks(task);
        // Submitting the same task twice overwrites its taskToWrapper entry, so cancel reaches
        // only the newest wrapper.
        Runnable wrapper = taskToWrapper.get(task);
        if (wrapper != null) {
            mainHandler.removeCallbacks(wrapper);
            wrapperToTask.remove(wrapper);
            taskToWrapper.remove(task);
        }
    }

}
