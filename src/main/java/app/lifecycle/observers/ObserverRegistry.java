/*
 * Keeps ObserverCallback values under ids tied to a LifecycleOwner, with the same bookkeeping as
 * LifecycleCallbackRegistry and a shared instance in ObserverRegistryHolder. register passes kind
 * 1 to RemoveOnDestroyObserver, which takes its default branch: owner is cast to ObserverRegistry
 * and the id is removed from callbacks on destroy.
 */
package app.lifecycle.observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ObserverRegistry {
    public static final int KIND_DEFAULT;
    public List<PendingTask> pending = new LinkedList<>();
    public Map<Integer, ObserverCallback> callbacks = new HashMap<>();
    public AtomicInteger idGenerator = new AtomicInteger(0);

    static {
        KIND_DEFAULT = 0;
        decrypt(new byte[]{-95, 127, -77, 69, -88, 118, -91, 121, -95, 69, -88, 117, -80, 114, -65, 69, -66, 117,
                        -95, 127, -92},
                new byte[]{-54, 26});
    }

    public ObserverRegistry(ViewHelper viewHelper) {

    }

    public static class ObserverRegistryHolder {
        public static final ObserverRegistry INSTANCE = new ObserverRegistry(null);
    }

    public int register(LifecycleOwner owner, ObserverCallback callback) {
        // Returns -1 without storing anything when the owner is null or already destroyed; issued
        // ids start at 1.
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return -1;
        }
        int id = idGenerator.incrementAndGet();
        callbacks.put(id, callback);
        owner.getLifecycle().addObserver(new RemoveOnDestroyObserver(this, id, 1));
        return id;
    }

    // XORs data in place with the repeating key and reads the result as UTF-8.
    private static String decrypt(byte[] data, byte[] key) {
        int k = 0;
        // The key index wraps back to 0 whenever it reaches key.length, so the key repeats over
        // the whole array.
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
