/*
 * Maps single-bit flags to listeners and sends one event to each listener whose bit is set in a
 * combined flag value. Listeners are stored by register and called synchronously, on the caller's
 * thread, by dispatch.
 */
package app.util;

import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry {
    /**
     * Only these four bits are tested in dispatch, so a listener registered under any other key is
     * stored but never called.
     */
    public static final int[] flagBits;
    public static Map<Integer, Listener> listeners = new ConcurrentHashMap<>();

    static {
        // XOR-decoded string, result unused
        byte[] bs = {};
        byte[] key = {36, -51};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        new String(bs, StandardCharsets.UTF_8);
        flagBits = new int[]{1, 2, 4, 8};
    }

    public static void register(int flag, Listener listener) {
        listeners.put(flag, listener);
    }

    /**
     * Bits are tested in the order 1, 2, 4, 8. For example, flags 5 calls the listener for 1 and
     * then the one for 4, with the same three arguments. A bit with no listener is skipped.
     */
    public static void dispatch(int flags, String extra, Map<String, Object> params, Bundle bundle) {
        if (listeners.size() == 0) {
            return;
        }
        for (int i = 0; i < flagBits.length; ++i) {
            int f = flagBits[i];
            if ((flags & f) > 0) {
                Listener callback = listeners.get(f);
                if (null != callback) {
                    callback.onEvent(extra, params, bundle);
                }
            }
        }
    }

    public interface Listener {
        void onEvent(String extra, Map<String, Object> params, Bundle bundle);
    }
}
