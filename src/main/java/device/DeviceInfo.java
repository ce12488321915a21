package device;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.core3.AppManager;

/**
 * What the app reports about the device: maker, model, system, memory and CPU, the screen, the
 * region, and the GL driver (collected once on the GL thread).
 */
public class DeviceInfo {
    public static final String tag = DeviceInfo.class.getSimpleName();

    public static volatile boolean reported;
    public static final Map<String, String> info = new HashMap<>();

    private static volatile DeviceInfo instance;

    public final String brand = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    public final String model = Build.MODEL;
    public final int sdkInt = Build.VERSION.SDK_INT;
    public final long totalMemory;
    public final String cpuName = readCpuName();
    public final int coreCount = com.facebook.device.yearclass.DeviceInfo.getNumberOfCPUCores();
    public final int maxFrequency = com.facebook.device.yearclass.DeviceInfo.getCPUMaxFreqKHz();

    public DeviceInfo() {
        Context context = AppManager.getAppContext();
        totalMemory = context == null ? -1 : com.facebook.device.yearclass.DeviceInfo.getTotalMemory(context);
    }

    public static DeviceInfo get() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public static DeviceInfo getInstance() {
        return get();
    }

    public DisplayMetrics getDisplayMetrics() {
        Context context = AppManager.getAppContext();
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** Reads the GL driver of the current context into info; false when no context is current. */
    public static boolean collect() {
        String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        if (renderer == null) {
            return false;
        }
        DeviceInfo device = get();
        info.put("gl_renderer", renderer);
        info.put("gl_vendor", String.valueOf(GLES20.glGetString(GLES20.GL_VENDOR)));
        info.put("gl_version", String.valueOf(GLES20.glGetString(GLES20.GL_VERSION)));
        info.put("brand", device.brand);
        info.put("model", String.valueOf(device.model));
        info.put("sdk", String.valueOf(device.sdkInt));
        return true;
    }

    // The "Hardware" line of /proc/cpuinfo, or the board when there is none.
    private static String readCpuName() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            // unreadable: fall back to the board
        }
        return Build.HARDWARE;
    }
}
