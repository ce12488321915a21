/*
 * Provides process-wide background execution through a static initializer that runs once, on first
 * use of the class. The initializer starts one background-priority HandlerThread and builds a
 * fixed pool of four workers. Callers either queue short tasks on the shared pool with execute, or
 * start a standalone prioritized thread with startThread. NamedThreadFactory names the pool's
 * threads from a string that PoolExecutor builds.
 */
package app.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.annotation.NonNull;

import app.util3.NamedHandlerThread;
import app.util3.PriorityThread;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncExecutors {

    public static final HandlerThread thread;
    public static final ExecutorService executor;
    public static final Executor background;

    static {
        // XOR-decode the obfuscated name
        byte[] nameBytes = {-109, -30, -123, -11, -4, -19, -108, -23, -127, -32, -125};
        byte[] nameKey = {-47, -91};
        // A second index walks the key and wraps to zero, so the two-byte key repeats across all
        // eleven data bytes.
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        String name = new String(nameBytes, StandardCharsets.UTF_8);
        thread = new NamedHandlerThread(name, Process.THREAD_PRIORITY_BACKGROUND);
        // The thread has to be started before getLooper, which waits until the looper exists.
        thread.start();
        Handler handler = new Handler(thread.getLooper());

        int size = 4;
        // Core and maximum are both four and the queue is unbounded, so the pool never grows past
        // four threads. Extra tasks wait in the queue, and the 60-second keep-alive never shrinks
        // these core threads.
        executor = new PoolExecutor(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        background = executor;
        int processors = Runtime.getRuntime().availableProcessors();
        if (processors < 2) {
            processors = 2;
        }
        int poolSize = Math.min(processors, size);
    }

    /**
     * Every call starts a new dedicated thread instead of using the pool. A null runnable is
     * ignored.
     */
    public static void startThread(Runnable runnable, @NonNull String name, int priority) {
        if (runnable != null) {
            new PriorityThread(runnable, name).configurePriority(priority).start();
        }
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            ((PoolExecutor) executor).execute(runnable);
        }
    }

    public static void execute2(Runnable runnable) {
        execute(runnable);
    }

    public static void executeNamed(Runnable runnable, @NonNull String name, int priority) {
        startThread(runnable, name, priority);
    }

    public static class PoolExecutor extends ThreadPoolExecutor {

        public static final int DEFAULT_FLAG = 0;

        public PoolExecutor(int minNum, int maxNum, long timeout, TimeUnit timeUnit, BlockingQueue<Runnable> workQueue) {
            super(minNum, maxNum, timeout, timeUnit, workQueue, new NamedThreadFactory(poolName()));
            new ConcurrentHashMap<>();
        }

        // XOR-decode the obfuscated pool name
        private static String poolName() {
            byte[] nameBytes = {85, -87, 71};
            byte[] nameKey = {55, -50};
            for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
                if (k >= nameKey.length) {
                    k = 0;
                }
                nameBytes[i] ^= nameKey[k];
            }
            return new String(nameBytes, StandardCharsets.UTF_8);
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

        @Override
        public void execute(Runnable command) {
            super.execute(command);
        }
    }
}
