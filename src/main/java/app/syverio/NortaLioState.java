/*
 * Keeps the match state in an atomic reference, alongside a plain detail value and message. Every
 * StateListener is told whenever compareAndSetState succeeds. Listeners receive a single int from
 * getCombinedState that packs state and detail together.
 */
package app.syverio;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class NortaLioState {
    public int detail;

    /**
     * compareAndSet on boxed Integers compares identity. This matches for values from -128 to 127
     * because autoboxing caches those.
     */
    public AtomicReference<Integer> stateRef = new AtomicReference<>(0);

    public List<StateListener> listeners = new LinkedList<>();

    public String message;

    static {
        byte[] arr = {-105, -58, -85, -52, -107, -52, -106, -45, -92, -45, -80, -44, -122, -49, -92, -55, -94, -62};
        byte[] key = {-59, -89};
        int kIdx = 0;
        int kLen = key.length;
        int arrLen = arr.length;
        for (int i = 0; i < arrLen; i++) {
            if (kIdx >= kLen) {
                kIdx = 0;
            }
            arr[i] ^= key[kIdx];
            ++kIdx;
        }
        new String(arr, StandardCharsets.UTF_8);
    }

    // state goes into bits 26-30, the detail into the remaining bits
    public int getCombinedState() {
        // State 1 with detail 45 gives 67108864 | 45 = 67108909. The masks keep only five state
        // bits, plus the detail's sign bit and low 26 bits.
        return (this.stateRef.get() << 26) & 2080374784 | this.detail & 0x83ffffff;
    }

    public final void notifyListeners() {
        for(StateListener listener: listeners) {
            listener.onStateChanged(getCombinedState(), message);
        }
    }

    public boolean compareAndSetState(int expected, int newValue, int detail) {
        if(stateRef.compareAndSet(expected, newValue)) {
            // detail is written after the swap succeeds, so listeners notified on this thread read
            // the value just stored.
            this.detail = detail;
            notifyListeners();
            return true;
        }
        return false;
    }

    public static interface StateListener {
        public void onStateChanged(int i, String message);
    }

}
