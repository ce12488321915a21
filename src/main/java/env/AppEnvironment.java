/*
 * Exposes the app context and a device helper as static fields.
 */
package env;

import android.content.Context;
import android.os.Build;

import app.core3.AppManager;

public class AppEnvironment {

    public static final Context context = AppManager.application;

    public static final Device device = new Device();

    public static class Device {

        public int getCpuBits() {
            // Reports 64 when the device lists any 64-bit ABI, and 32 otherwise.
            return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? 64 : 32;
        }
    }
}
