/*
 * Wraps each Runnable in a new, unstarted Thread. Every thread gets the same name, rebuilt from
 * bytes on each newThread call; StorageManager's executor creates its worker threads here.
 */
package app.fetch;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadFactory;

public class ExecutorThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        // XOR-decode the thread name
        byte[] nameBytes = {};
        byte[] nameKey = {109, 8};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        String name = new String(nameBytes, StandardCharsets.UTF_8);
        return new Thread(r, name);
    }
}
