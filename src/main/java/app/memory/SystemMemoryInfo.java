/*
 * Snapshot of device memory from ActivityManager.MemoryInfo, in whole megabytes, that can
 * round-trip through JSON. The no-arg constructor reads live values through the Application held
 * by MonitorState. The JSONObject constructor rebuilds a snapshot from what toJson wrote.
 */
package app.memory;

import android.app.ActivityManager;
import android.app.Application;

import ixvaren.MonitorState;

import org.json.JSONObject;

public final class SystemMemoryInfo {
    public final int availableMem;
    public final int totalMem;
    public final int threshold;
    public final boolean lowMemory;

    public SystemMemoryInfo(JSONObject object) {
        this.availableMem = object.optInt("availMem");
        this.totalMem = object.optInt("totalMem");
        this.threshold = object.optInt("threshold");
        // Any value other than 1 reads as false. optInt also parses the string "1" that toJson
        // writes, and a missing key gives 0.
        this.lowMemory = 1 == object.optInt("lowMemory");
    }

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            // Values are written as strings; the JSONObject constructor turns them back into ints
            // through optInt.
            object.put("availMem", "" + this.availableMem);
            object.put("totalMem", "" + this.totalMem);
            object.put("threshold", "" + this.threshold);
            object.put("lowMemory", this.lowMemory ? "1" : "0");
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    public SystemMemoryInfo() {
        Application application = MonitorState.application;
        int availMem = 0;
        int totalMem = 0;
        int threshold = 0;
        boolean lowMemory = false;
        try {
            // A null MonitorState.application throws inside the try, which leaves all zeros and
            // false.
            ActivityManager activityManager = (ActivityManager) application.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Bytes are divided by 1024 twice and truncated; for example, 3,758,096,384 bytes
            // becomes 3584.
            availMem = (int) (memoryInfo.availMem / 1024 / 1024);
            totalMem = (int) (memoryInfo.totalMem / 1024 / 1024);
            threshold = (int) (memoryInfo.threshold / 1024 / 1024);
            lowMemory = memoryInfo.lowMemory;
        } catch (Exception e) {
            // Values read before the failure are kept, the rest stay 0
        }
        this.availableMem = availMem;
        this.totalMem = totalMem;
        this.threshold = threshold;
        this.lowMemory = lowMemory;
    }
}
