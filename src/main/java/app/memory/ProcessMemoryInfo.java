/*
 * Snapshot of this process's proportional set size from Debug.getMemoryInfo, split into Dalvik,
 * native and other parts plus totals. It round-trips through JSON under the same key names.
 */
package app.memory;

import android.os.Debug;

import org.json.JSONObject;

public final class ProcessMemoryInfo {
    public final int totalPss;
    public final int dalvikPss;
    public final int nativePss;
    public final int otherPss;
    public final int totalSwappablePss;

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("totalPss", "" + this.totalPss);
            object.put("dalvikPss", "" + this.dalvikPss);
            object.put("nativePss", "" + this.nativePss);
            object.put("otherPss", "" + this.otherPss);
            object.put("totalSwappablePss", "" + this.totalSwappablePss);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * optInt returns 0 for absent keys and parses the string values that toJson writes.
     */
    public ProcessMemoryInfo(JSONObject data) {
        this.totalPss = data.optInt("totalPss");
        this.dalvikPss = data.optInt("dalvikPss");
        this.nativePss = data.optInt("nativePss");
        this.otherPss = data.optInt("otherPss");
        this.totalSwappablePss = data.optInt("totalSwappablePss");
    }

    public ProcessMemoryInfo() {
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        // Debug.MemoryInfo reports PSS in kilobytes, so one division by 1024 gives whole
        // megabytes; for example, 153,600 kB gives 150.
        this.totalPss = memoryInfo.getTotalPss() / 1024;
        this.dalvikPss = memoryInfo.dalvikPss / 1024;
        this.nativePss = memoryInfo.nativePss / 1024;
        this.otherPss = memoryInfo.otherPss / 1024;
        this.totalSwappablePss = memoryInfo.getTotalSwappablePss() / 1024;
    }
}
