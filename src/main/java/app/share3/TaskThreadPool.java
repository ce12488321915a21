/*
 * A thread pool that wraps every task given to execute in a SafeRunnable. The wrapper runs the
 * task, and if the task throws OutOfMemoryError it prints the stack trace. It then logs a message
 * naming the task and sends the error to ErrorReporter, so the error is not passed on to the
 * worker thread. Other exceptions and errors pass through unchanged.
 */
package app.share3;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.report.ErrorReporter;
import app.util.AppUtils;

public class TaskThreadPool extends ThreadPoolExecutor {

    public TaskThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void execute(Runnable command) {
        // Tasks given to submit are wrapped as well, because the base class routes them through
        // this execute as FutureTask objects.
        super.execute(new SafeRunnable(command));
    }

    public static class SafeRunnable implements Runnable {
        public final Runnable task;
        public SafeRunnable(Runnable r) {
            task = r;
        }
        @Override
        public void run() {
            try {
                task.run();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                try {
                    byte[] bs = {};
                    byte[] key = {125, 38};
                    // XOR the bytes with the repeating key
                    for (int i = 0, k = 0; i < bs.length; i++, k++) {
                        if (k >= key.length) k = 0;
                        bs[i] ^= key[k];
                    }
                    String tag = new String(bs, StandardCharsets.UTF_8);
                    StringBuilder builder = new StringBuilder();
                    byte[] bs2 = {};
                    byte[] key2 = {122, 9};
                    for (int i = 0, k = 0; i < bs2.length; i++, k++) {
                        if (k >= key2.length) k = 0;
                        bs2[i] ^= key2[k];
                    }
                    // Appending the task uses its toString, so the log line shows the wrapped
                    // task's own description.
                    AppUtils.logWithTag(tag, builder.append(new String(bs2, StandardCharsets.UTF_8)).append(task).toString());
                } catch (Exception e2) {
                    // failures while logging are ignored
                }
                // Reporting sits outside the inner try, so it still runs when building or writing
                // the log message fails.
                ErrorReporter.report(e);
            }
        }
    }
}
