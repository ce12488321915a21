/*
 * Creates a single shared executor whose one thread, named by the decoded string, runs submitted
 * tasks one at a time in submission order.
 */
package app.connection;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.async.NamedThreadFactory;

public class WorkerPool {
    public static ExecutorService executor;

    static {
        // XOR-decodes the thread name
        byte[] data = {};
        byte[] key = {-128, 36};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        String name = new String(data, StandardCharsets.UTF_8);
        // With one thread, any task that blocks holds up every task queued after it.
        executor = Executors.newFixedThreadPool(1, new NamedThreadFactory(name));
    }
}
