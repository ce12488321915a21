package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The shared pool that runs background tasks. */
public class ThreadPool {

    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    public static class Holder {
        public static final ExecutorService EXECUTOR = create();
    }

    public static class SingletonHolder {
        public static final ExecutorService instance = Holder.EXECUTOR;
    }

    private static ExecutorService create() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pool-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
