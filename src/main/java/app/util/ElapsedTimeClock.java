/*
 * Provides a process-wide clock that adds a stored offset to the device's elapsed time since boot.
 * Both offset fields start at -1 and are never assigned here, so a caller must set bootOffset
 * before getCurrentTime returns a meaningful value.
 */
package app.util;

import android.os.SystemClock;

import java.nio.charset.StandardCharsets;

public class ElapsedTimeClock {
    public static volatile ElapsedTimeClock instance;

    /**
     * Volatile, so a value written on one thread is seen by reads on other threads.
     */
    public volatile long bootOffset = -1L;
    public volatile long syncTime = -1L;

    static {
        // XOR-decoded string, result unused
        byte[] bs = {};
        byte[] key = {-84, -43};
        for (int i = 0, k = 0; i < 3; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        new String(bs, StandardCharsets.UTF_8);
    }

    public static ElapsedTimeClock getInstance() {
        if (instance == null) {
            synchronized (ElapsedTimeClock.class) {
                if (instance == null) {
                    instance = new ElapsedTimeClock();
                }
            }
        }
        return instance;
    }

    /**
     * Returns elapsedRealtime plus bootOffset; for example, 5000 ms since boot with an offset of
     * 2000 gives 7000. The branch for a non-positive offset does not change the value returned.
     */
    public long getCurrentTime() {
        if (bootOffset <= 0) {
            // XOR-decoded string, result unused
            byte[] bs = {};
            byte[] key = {-68, 98};
            for (int i = 0, k = 0; i < bs.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                bs[i] ^= key[k];
            }
            new String(bs, StandardCharsets.UTF_8);
        }
        // The volatile field is read once, so the sum uses a single consistent value.
        long offset = bootOffset;
        return SystemClock.elapsedRealtime() + offset;
    }
}
