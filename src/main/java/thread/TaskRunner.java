package thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background worker that runs the tasks handed to it in order. */
public final class TaskRunner {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static final class Holder {
        public static final TaskRunner INSTANCE = new TaskRunner();
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
