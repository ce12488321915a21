package app.process;

import android.os.Build;
import android.os.Debug;

import java.io.File;

/**
 * Flags of the environment the app runs in, sent with the statistics: 1 when a debugger is
 * attached, 2 when a su binary is found, 4 when the build looks like an emulator's.
 */
public class ProcessFlags {
    public static volatile ProcessFlags instance;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/vendor/bin/su"};

    public int computeFlags() {
        int flags = 0;
        if (Debug.isDebuggerConnected()) {
            flags |= 1;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                flags |= 2;
                break;
            }
        }
        String fingerprint = Build.FINGERPRINT;
        if ((fingerprint != null && (fingerprint.startsWith("generic") || fingerprint.contains("emulator")))
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)) {
            flags |= 4;
        }
        return flags;
    }
}
