/*
 * Memory snapshot of an ANR report: the device's memory, this process's memory and its native
 * heap. The int constructor reads the live values; the JSONObject constructor rebuilds a snapshot
 * from what toJson wrote.
 */
package memory;

import app.memory.NativeHeapInfo;
import app.memory.ProcessMemoryInfo;
import app.memory.SystemMemoryInfo;

import org.json.JSONObject;

public final class MemoryInfo {
    public final SystemMemoryInfo systemMemory;
    public final ProcessMemoryInfo processMemory;
    public final NativeHeapInfo nativeHeap;

    // The argument only selects this live-reading constructor; callers pass 0.
    public MemoryInfo(int unused) {
        this.systemMemory = new SystemMemoryInfo();
        this.processMemory = new ProcessMemoryInfo();
        this.nativeHeap = new NativeHeapInfo();
    }

    public MemoryInfo(JSONObject object) {
        JSONObject system = object.optJSONObject("systemMemory");
        JSONObject process = object.optJSONObject("processMemory");
        JSONObject heap = object.optJSONObject("nativeHeap");
        this.systemMemory = system == null ? null : new SystemMemoryInfo(system);
        this.processMemory = process == null ? null : new ProcessMemoryInfo(process);
        this.nativeHeap = heap == null ? null : new NativeHeapInfo(heap);
    }

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            if (systemMemory != null) {
                object.put("systemMemory", systemMemory.toJson());
            }
            if (processMemory != null) {
                object.put("processMemory", processMemory.toJson());
            }
            if (nativeHeap != null) {
                object.put("nativeHeap", nativeHeap.toJson());
            }
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
