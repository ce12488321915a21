package app.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, one task after another.
 */
public class BackgroundExecutor implements Executor {

    public static class Holder {
        public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }

    private final ExecutorService service = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable command) {
        service.execute(command);
    }
}
