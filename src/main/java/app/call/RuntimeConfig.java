/*
 * Supplies one lazily created shared instance whose methods choose a key id and key bytes, first
 * by the device check and then by the debug flag read once at class load.
 */
package app.call;

import app.common.CommonHelper;
import app.dialog15.DebugFlags;
import app.util.DeviceChecks;

public class RuntimeConfig {
    public static final String labelPrimary = CommonHelper.decodeText(new byte[]{}, new byte[]{});
    public static final String labelSecondary = CommonHelper.decodeText(new byte[]{}, new byte[]{});

    static {
        // Decoded values that are not kept.
        CommonHelper.decodeText(new byte[]{}, new byte[]{});
        CommonHelper.decodeText(new byte[]{}, new byte[]{});
    }

    public static final boolean altMode = DebugFlags.enabled;
    public static final byte[] defaultBytes = {};
    public static final byte[] altBytesA = {};
    public static final byte[] altBytesB = {};

    public static final Object lock = new Object();

    public static RuntimeConfig instance;

    /**
     * Holding lock across the null check and the assignment stops concurrent first calls from
     * creating two instances.
     */
    public static RuntimeConfig getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new RuntimeConfig();
            }
            return instance;
        }
    }

    /**
     * Uses the same branches as getKeyBytes, so the first id pairs with altBytesA, the second with
     * altBytesB and the third with defaultBytes.
     */
    public long getKeyId() {
        if (DeviceChecks.isEnabled()) {
            return altMode ? 1451578220L : 1167866067L;
        } else return 3828875002L;
    }

    public byte[] getKeyBytes() {
        if (DeviceChecks.isEnabled()) {
            return altMode ? altBytesA : altBytesB;
        } else return defaultBytes;
    }
}
