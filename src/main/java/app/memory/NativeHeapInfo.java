/*
 * Snapshot of the native heap's size, free bytes and allocated bytes from android.os.Debug, in
 * whole megabytes. It can be written to, and rebuilt from, a JSONObject with the same keys.
 */
package app.memory;

import android.os.Debug;

import org.json.JSONObject;

public final class NativeHeapInfo {
    public final int nativeHeapSize;
    public final int nativeHeapFreeSize;
    public final int nativeHeapAllocatedSize;

    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            // Values go out as strings. The JSONObject constructor reads them back with optInt,
            // which gives 0 for missing keys.
            object.put("nativeHeapSize", "" + this.nativeHeapSize);
            object.put("nativeHeapFreeSize", "" + this.nativeHeapFreeSize);
            object.put("nativeHeapAllocatedSize", "" + this.nativeHeapAllocatedSize);
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    public NativeHeapInfo(JSONObject data) {
        this.nativeHeapSize = data.optInt("nativeHeapSize");
        this.nativeHeapFreeSize = data.optInt("nativeHeapFreeSize");
        this.nativeHeapAllocatedSize = data.optInt("nativeHeapAllocatedSize");
    }

    public NativeHeapInfo() {
        // Integer division truncates; for example, 10,485,759 bytes gives 9.
        this.nativeHeapSize = (int) (Debug.getNativeHeapSize() / 1024 / 1024);
        this.nativeHeapFreeSize = (int) (Debug.getNativeHeapFreeSize() / 1024 / 1024);
        this.nativeHeapAllocatedSize = (int) (Debug.getNativeHeapAllocatedSize() / 1024 / 1024);
    }
}
