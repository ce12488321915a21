/*
 * Provides a single lazily created SessionTracker through getInstance, plus a constructor taking
 * an LMStreamType that reads SystemClock.elapsedRealtime.
 */
package app.stats;

import android.os.SystemClock;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class SessionTracker {

    public static SessionTracker instance;

    public SessionTracker() {
        long startSeconds = System.currentTimeMillis() / 1000L;
    }

    /**
     * Creates the tracker on the first call only; later calls return the same object unless the
     * public instance field has been reassigned.
     */
    public static SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public void logEvent(String eventName) {
        // XOR-decode an obfuscated string; the result is not used
        byte[] data = {};
        byte[] key = {-2, -105};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        // j wraps to 0 after the key's last byte, so the two key bytes alternate across data.
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public SessionTracker(LMStreamType type) {
        SystemClock.elapsedRealtime();
    }
}
