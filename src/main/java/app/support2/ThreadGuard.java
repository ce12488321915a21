/*
 * Keeps a static reference to one designated thread and lets code check whether it is running on
 * that thread. isGuardThread compares the current thread with it, and assertGuardThread throws a
 * RuntimeException with an XOR-decoded message when they differ. The static initializer decodes
 * six tag strings and leaves guardThread null, so until something assigns it, both checks treat
 * every thread as a different thread.
 */
package app.support2;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

public class ThreadGuard {

    public static final String tagMain;
    public static String tagB;
    public static String tagC;
    public static String tagD;
    public static String tagE;
    public static String tagF;
    public static Thread guardThread;
    /**
     * Set to false when the class loads.
     */
    public static boolean initialized;

    public static void assertGuardThread() {
        if (Thread.currentThread() == guardThread) {
            return;
        }

        byte[] message = {};
        byte[] key = {-119, -12};
        // The key index wraps every two bytes, so byte i is XORed with key[i % 2].
        for (int i = 0, k = 0; i < message.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            message[i] ^= key[k];
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    public static boolean isGuardThread() {
        return Thread.currentThread() == guardThread;
    }

    static {
        byte[] ksrcs = new byte[]{};
        tagMain = XorCodec.tableM.decode(ksrcs, new byte[]{});
        tagB = XorCodec.tableM.decode(new byte[]{}, new byte[]{});
        tagC = XorCodec.tableM.decode(new byte[]{}, new byte[]{});
        tagD = XorCodec.tableM.decode(new byte[]{}, new byte[]{});
        tagE = XorCodec.tableM.decode(new byte[]{}, new byte[]{});
        tagF = XorCodec.tableM.decode(new byte[]{}, new byte[]{});
        guardThread = null;
        initialized = false;
    }

}
