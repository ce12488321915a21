package app.sobot.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs customer-service requests on one background thread, in order. */
public class Invoker {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(RequestTask task) {
        executor.execute(task);
    }

    /** One request run by the invoker. */
    public abstract static class RequestTask implements Runnable {
    }
}
