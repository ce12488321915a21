package app.device;

import android.app.Activity;

/** Whether the device is strong enough for the room's heavier tools. */
public class DeviceSupport {
    public static final int MIN_CPU_CORES = 4;
    public static final long MIN_MEMORY = 2L * 1024L * 1024L * 1024L;

    public static boolean isSupported(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return DeviceHardware.getCpuCores() >= MIN_CPU_CORES
                && DeviceHardware.getTotalMemory(activity.getApplicationContext()) >= MIN_MEMORY;
    }
}
