package app.executor;

import java.util.concurrent.ExecutorService;

import executor.ThreadPool;

/** Runs background tasks on the shared pool. */
public class TaskExecutor {

    public static class Holder {
        public static final ExecutorService INSTANCE = ThreadPool.Holder.EXECUTOR;
    }
}
