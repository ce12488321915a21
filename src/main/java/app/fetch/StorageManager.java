/*
 * Process-wide holder, created lazily by getInstance, of a cache path under the app's files
 * directory and a one-worker executor. resolveName returns one of two names depending on
 * useAltPath. With a null context, construction returns early and cacheDir and executor stay null.
 */
package app.fetch;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StorageManager {
    /**
     * Set by the first getInstance call and never replaced, so the first context decides the state
     * for the rest of the process.
     */
    public static StorageManager instance;

    /**
     * Starts true, so resolveName returns the first of its two names until a caller sets this to
     * false.
     */
    public boolean useAltPath = true;

    public String cacheDir;

    public Executor executor;

    public StorageManager(Context context) {
        if (context == null) {
            // XOR-decode the obfuscated bytes; the results are not used
            byte[] firstBytes = {};
            byte[] firstKey = {49, -32};
            for (int i = 0, k = 0; i < firstBytes.length; i++, k++) {
                if (k >= firstKey.length) {
                    k = 0;
                }
                firstBytes[i] ^= firstKey[k];
            }
            new String(firstBytes, StandardCharsets.UTF_8);
            byte[] secondBytes = {};
            byte[] secondKey = {87, -23};
            for (int i = 0, k = 0; i < secondBytes.length; i++, k++) {
                if (k >= secondKey.length) {
                    k = 0;
                }
                secondBytes[i] ^= secondKey[k];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
            // Returning here skips both assignments below, leaving cacheDir and executor null.
            return;
        }

        File filesDir = context.getFilesDir();
        byte[] nameBytes = {};
        byte[] nameKey = {61, 58};
        for (int i = 0, k = 0; i < nameBytes.length; i++, k++) {
            if (k >= nameKey.length) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
        }
        // Joins filesDir and a fixed subdirectory name; new File only builds the path and creates
        // no directory.
        cacheDir = new File(filesDir + File.separator + new String(nameBytes, StandardCharsets.UTF_8)).getPath();

        // Zero core threads and one worker at most, which exits after 30 idle seconds, so tasks
        // run one at a time. Up to 8 tasks wait; when the queue is full the oldest waiting task is
        // dropped to admit the new one.
        executor = new ThreadPoolExecutor(0, 1,
                30L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(8),
                new ExecutorThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * synchronized so that racing first calls still create only one instance.
     */
    public synchronized static StorageManager getInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    public final String resolveName() {
        String name;
        if (useAltPath) {
            byte[] altBytes = {};
            byte[] altKey = {93, -13};
            for (int i = 0, k = 0; i < altBytes.length; i++, k++) {
                if (k >= altKey.length) {
                    k = 0;
                }
                altBytes[i] ^= altKey[k];
            }
            name = new String(altBytes, StandardCharsets.UTF_8);
        } else {
            byte[] defaultBytes = {};
            byte[] defaultKey = {-81, 118};
            for (int i = 0, k = 0; i < defaultBytes.length; i++, k++) {
                if (k >= defaultKey.length) {
                    k = 0;
                }
                defaultBytes[i] ^= defaultKey[k];
            }
            name = new String(defaultBytes, StandardCharsets.UTF_8);
        }
        return name;
    }
}
