/*
 * Runs queued Jobs on one named background thread, taking one job each time the thread wakes up.
 */
package task.runner;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.locks.LockSupport;

/**
 * {@link TaskRunner}：在单一后台线程上依次取出队列中的任务并执行。
 */
public class TaskRunner implements Runnable {
    public volatile Job current;
    public LinkedList<Job> queue = new LinkedList<>();

    public Thread thread;

    public final void start() {
        // Does nothing while the thread is alive; once the run loop has exited, a fresh thread is
        // created.
        if (thread != null && thread.isAlive()) return;
        thread = new Thread(this);
        // 线程名以异或方式编码
        byte[] name = {-51, 43, -28, 39, -8, 36, -23, 106, -54, 37, -17, 33, -8, 56, -67, 30, -11, 56, -8, 43, -7};
        byte[] key = {-99, 74};
        int j = 0;
        // Each name byte is XOR-ed with the key bytes in turn; j wraps back to 0 at the key
        // length, so even positions use the first key byte and odd positions the second.
        for (int i = 0; i < name.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            name[i] ^= key[j];
        }
        Charset charset = StandardCharsets.UTF_8;
        thread.setName(new String(name, charset));
        thread.start();
    }

    @Override
    public void run() {
        for (; ; ) {
            // The lock is held while a job is dispatched, so other code that synchronizes on this
            // runner waits until the job returns.
            synchronized (this) {
                // The job is handed a worker of this thread, so that it can wake the thread when it ends.
                taskrunner.JobRunner runner = new taskrunner.JobRunner();
                runner.thread = thread;
                TaskContext ctx = new taskrunner.JobRunner.Worker(runner);
                Job job = queue.poll();
                if (job != null) {
                    job.dispatch(ctx);
                }
                current = job;
                // An empty queue leaves current null and ends the thread; start must then be
                // called again.
                if (current == null) {
                    break;
                }
            }
            // The thread sleeps until it is unparked, and each wake-up dequeues at most one more
            // job.
            LockSupport.park(this);
        }
    }
}
