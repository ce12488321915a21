/*
 * Every scheduled task shares one daemon Timer thread. Each caller task is wrapped in a
 * WeakTimerTask that holds it only through a SoftReference, and it is registered in a static map
 * under an id from allocateId. When the timer fires, the wrapper posts the caller's task to the
 * main handler, so the task's own code runs there, not on the timer thread. If the referenced task
 * has been cleared, the wrapper cancels itself. One-shot wrappers unregister after their first
 * firing, and cancelTask by id stops either kind. All static methods share the class lock.
 */
package app.util;

import androidx.annotation.NonNull;

import app.async.MainHandler;

import java.lang.ref.SoftReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时执行的任务
 * 处理常规任务和延迟任务，让内容在运行许多定时任务的时候占用很少的线程。
 */
public class TimerTasks {
    /**
     * Passing true makes this a daemon thread, so it does not keep the process alive. Its name is
     * built from bytes in the static block below.
     */
    public static final Timer timer;
    /**
     * Maps each id to its wrapper. It is read and changed only inside synchronized static methods.
     */
    public static final HashMap<Integer, WeakTimerTask> tasks;
    /**
     * The next id to hand out; it starts at 1 and stays positive.
     */
    public static int nextId;

    static {
        byte[] encoded = {};
        byte[] key = {-87, 74};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
        byte[] encodedName = {};
        byte[] nameKey = {-25, 6};
        for (int index = 0, keyIndex = 0; index < encodedName.length; index++, keyIndex++) {
            if (keyIndex >= nameKey.length) {
                keyIndex = 0;
            }
            encodedName[index] ^= nameKey[keyIndex];
        }
        String timerName = new String(encodedName, StandardCharsets.UTF_8);
        timer = new Timer(timerName, true);
        tasks = new HashMap<>();
        nextId = 1;
    }

    // 无限期重复执行
    public static synchronized int scheduleRepeating(@NonNull TimerTask timerTask, long delay, long interval) {
        // The returned id is the only handle for cancelTask; cancelling the caller's TimerTask
        // directly does not stop the wrapper.
        int allocateId = allocateId();
        WeakTimerTask weakTimerTask = new WeakTimerTask(allocateId, timerTask);
        tasks.put(allocateId, weakTimerTask);
        byte[] encoded = {};
        byte[] key = {105, 6};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
        // java.util.Timer repeats with fixed delay, so each firing is scheduled interval after the
        // previous one actually started. A negative delay or an interval of 0 or less throws
        // IllegalArgumentException.
        timer.schedule(weakTimerTask, delay, interval);
        return allocateId;
    }

    // 定时执行
    public static synchronized int schedule(@NonNull TimerTask timerTask, long delay) {
        int allocateId = allocateId();
        // The one-shot wrapper removes its own map entry after it fires.
        OneShotTask oneShotTask = new OneShotTask(allocateId, timerTask);
        tasks.put(allocateId, oneShotTask);
        byte[] encoded = {};
        byte[] key = {-24, -88};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
        timer.schedule(oneShotTask, delay);
        return allocateId;
    }

    public static synchronized int allocateId() {
        // Resets before handing out MAX_VALUE. After MAX_VALUE − 1 is returned, nextId is
        // MAX_VALUE and becomes 1 here, so ids never overflow to negative.
        if (nextId == Integer.MAX_VALUE) {
            nextId = 1;
        }
        int i = nextId;
        nextId = i + 1;
        return i;
    }

    public static synchronized void cancelTask(int i) {
        TimerTask timerTask = tasks.get(i);
        // An unknown or already cancelled id returns without doing anything.
        if (timerTask == null) {
            return;
        }
        timerTask.cancel();
        // purge removes cancelled tasks from the timer's queue so they are not held until their
        // next scheduled time.
        timer.purge();
        tasks.remove(i);
        byte[] encoded = {};
        byte[] key = {34, 72};
        for (int index = 0, keyIndex = 0; index < encoded.length; index++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    /**
     * Because the caller's task is held softly, the wrapper alone does not keep it reachable. Once
     * the collector clears it, the next firing unregisters and cancels the wrapper.
     */
    public static class WeakTimerTask extends TimerTask {
        public final int taskId;
        public final SoftReference<TimerTask> taskRef;

        public WeakTimerTask(int i, @NonNull TimerTask timerTask) {
            taskId = i;
            taskRef = new SoftReference<>(timerTask);
        }

        @Override
        public void run() {
            TimerTask timerTask = taskRef.get();
            if (timerTask != null) {
                // 在主线程执行原任务
                MainHandler.post(timerTask);
            } else {
                // With the caller's task gone, the entry is removed and repeating stops.
                cancelTask(taskId);
            }
        }
    }

    public static class OneShotTask extends WeakTimerTask {
        public OneShotTask(int i, @NonNull TimerTask timerTask) {
            super(i, timerTask);
        }

        @Override
        public void run() {
            super.run();
            // Runs after the post, so the id is freed and the wrapper cancelled after its single
            // firing.
            cancelTask(taskId);
        }
    }
}
