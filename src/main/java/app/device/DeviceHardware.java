/*
 * Caches basic hardware facts in static fields. CPU core count, maximum CPU frequency and total
 * memory come lazily from the year-class DeviceInfo helper on the first request. The model name is
 * copied from Build when the class loads. dpToPx converts density-independent pixels using the
 * display density from ResourceProvider, and isManufacturerMatch compares Build.MANUFACTURER with
 * a name decoded on each call.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.device.yearclass.DeviceInfo;

import java.nio.charset.StandardCharsets;

import app.res.ResourceProvider;

public class DeviceHardware {
    /**
     * Zero means "not yet read" for this and the other numeric caches, so a DeviceInfo result of
     * zero is never kept and is queried again on every getter call.
     */
    public static int cpuCores = 0;
    public static int cpuMaxFreq = 0;
    public static String deviceModel = "";
    public static long totalMemory = 0;

    static {
        // Each block XORs its array in place, cycling through the two-byte key; the decoded
        // strings are built but not stored.
        byte[] bArr = new byte[]{};
        byte[] key = new byte[]{50, 61};
        int i = 0;
        int k = 0;
        while (i < bArr.length) {
            if (k >= key.length) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        new String(bArr, StandardCharsets.UTF_8);
        byte[] bArr2 = new byte[]{};
        byte[] key2 = new byte[]{-58, 15};
        int i2 = 0;
        int k2 = 0;
        while (i2 < bArr2.length) {
            if (k2 >= key2.length) {
                k2 = 0;
            }
            bArr2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        new String(bArr2, StandardCharsets.UTF_8);
        String model = Build.MODEL;
        model.toLowerCase();
        deviceModel = model;
        Build.FINGERPRINT.toLowerCase();
    }

    public static int dpToPx(float f) {
        // Adding 0.5 before the int cast rounds a positive value to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28 px.
        return (int) ((f * ResourceProvider.getInstance().getDisplayMetrics2().density) + 0.5f);
    }

    public static int getCpuCores() {
        if (cpuCores == 0) {
            cpuCores = DeviceInfo.getNumberOfCPUCores();
        }
        return cpuCores;
    }

    public static int getCpuMaxFreq() {
        if (cpuMaxFreq == 0) {
            cpuMaxFreq = DeviceInfo.getCPUMaxFreqKHz();
        }
        return cpuMaxFreq;
    }

    /**
     * The context is used only on the first successful read; later calls return the cached value
     * boxed as a Long.
     */
    public static Long getTotalMemory(Context context) {
        if (totalMemory == 0) {
            totalMemory = DeviceInfo.getTotalMemory(context);
        }
        return Long.valueOf(totalMemory);
    }

    public static boolean isManufacturerMatch() {
        byte[] bArr = new byte[]{};
        byte[] key = new byte[]{-58, -90};
        // XOR-decode the expected manufacturer name with the repeating key
        int i = 0;
        int k = 0;
        while (i < bArr.length) {
            if (k >= key.length) {
                k = 0;
            }
            bArr[i] ^= key[k];
            i++;
            k++;
        }
        String str = new String(bArr, StandardCharsets.UTF_8);
        // Either side being empty gives false, so a missing manufacturer never matches; otherwise
        // the comparison ignores case.
        return !TextUtils.isEmpty(str) && !TextUtils.isEmpty(Build.MANUFACTURER) && Build.MANUFACTURER.equalsIgnoreCase(str);
    }
}
