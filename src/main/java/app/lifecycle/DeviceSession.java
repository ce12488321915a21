/*
 * Holds per-session state for the application: a session id, a counter, timing fields, launch
 * state and a lazily computed unique id. The static keys are decoded once when the class loads.
 */
package app.lifecycle;

import android.os.Build;
import android.text.TextUtils;

import app.core.MainApplication;

import app.util.CryptoTables;

import app.util3.HashUtils;

public class DeviceSession {
    public static final String sessionKey;
    public static final String userKey;

    public String sessionId = "";
    public int counter;

    public final long createTime = System.currentTimeMillis();
    public String uniqueId;

    public static long sessionStartTime;
    public static long sessionEndTime;

    public long lastEventTime;
    /** Launch state recorded by the launch statistics. */
    public int launchState;
    public final MainApplication application;

    static {
        CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        sessionKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
        userKey = CryptoTables.tableI.decode(new byte[]{}, new byte[]{});
    }

    public DeviceSession(MainApplication application) {
        this.application = application;

    }

    /**
     * Computes the id on the first call, or whenever it is null or empty, by hashing the build
     * fingerprint followed by System.nanoTime(). Later calls return the cached value. A failure
     * reading the fingerprint is logged, and the hash is then taken over the nanoTime alone.
     * Because nanoTime is included, the hashed input differs on every computation, even on the
     * same device.
     */
    public String getUniqueId() {
        if (TextUtils.isEmpty(uniqueId)) {
            StringBuilder hash = new StringBuilder();
            try {
                hash.append(Build.FINGERPRINT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hash.append(System.nanoTime());
            uniqueId = HashUtils.hashString(hash.toString());
        }
        return uniqueId;
    }
}
