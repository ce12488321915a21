package app.util3;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.hardware.display.DisplayManager;

import app.core3.AppManager;
import app.device.DeviceHardware;

import java.util.HashMap;
import java.util.Map;

/** Reads the device's memory and display size, keeping the last reading of each display. */
public class DeviceStats {
    private static final DeviceStats INSTANCE = new DeviceStats();
    private final Map<Integer, Snapshot> snapshots = new HashMap<>();

    public static class Snapshot {
        /** Total memory in MB. */
        public long value;
        public int width;
        public int height;
    }

    public static DeviceStats getInstance() {
        return INSTANCE;
    }

    public synchronized Snapshot query(int displayId, boolean readMemory, boolean readDisplay) {
        Context context = AppManager.getAppContext();
        if (context == null) {
            return snapshots.get(displayId);
        }
        Snapshot snapshot = snapshots.get(displayId);
        if (snapshot == null) {
            snapshot = new Snapshot();
            snapshots.put(displayId, snapshot);
        }
        if (readMemory) {
            snapshot.value = DeviceHardware.getTotalMemory(context) / (1024L * 1024L);
        }
        if (readDisplay) {
            DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = manager == null ? null : manager.getDisplay(displayId);
            if (display != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                snapshot.width = metrics.widthPixels;
                snapshot.height = metrics.heightPixels;
            }
        }
        return snapshot;
    }
}
