/*
 * HandlerThread subclass for building named looper threads; HandlerThreads creates both of its
 * background threads through the two-argument constructor, which is the form that sets a priority.
 */
package app.util3;

import static app.util.CryptoTables.tableM;

import android.os.HandlerThread;

import java.nio.charset.StandardCharsets;

public class NamedHandlerThread extends HandlerThread {
    static {
        // XOR with the repeating key, then decode as UTF-8; the result is unused
        byte[] data = {};
        byte[] key = {122, -115};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Only the name is set, so HandlerThread's default priority applies.
     */
    public NamedHandlerThread(String name) {
        super(name);
        byte[] data = {};
        byte[] key = {-14, -62};
        for (int i = 0, k = 0; i < 15; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {44, -85};
        for (int i = 0, k = 0; i < 24; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data2[i] ^= key2[k];
        }
        new String(data2, StandardCharsets.UTF_8);
    }

    /**
     * HandlerThread applies the given priority to its own thread when it starts running, before
     * the looper begins; HandlerThreads passes THREAD_PRIORITY_BACKGROUND here.
     */
    public NamedHandlerThread(String name, int priority){
        super(name, priority);
        tableM.decode(new byte[] {}, new byte[] {});
        tableM.decode(new byte[] {}, new byte[] {});
        tableM.decode(new byte[] {}, new byte[] {});
    }
}
