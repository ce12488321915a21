/*
 * Reads a state value from the core and hands it to a caller-supplied callback on the task's run.
 * The core is given through the constructor, and the superclass receives a name, the core and
 * true.
 */
package com.applovin.impl.sdk.task;

import com.applovin.impl.sdk.e.a_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.o_2;

import java.nio.charset.StandardCharsets;

public class SdkStateTask extends a_2 {
    private final StateCallback callback;

    public SdkStateTask(n_2 sdkCore, StateCallback callback) {
        super(new String(xorBytes(new byte[]{}, new byte[]{95, -64}), StandardCharsets.UTF_8), sdkCore, true);
        this.callback = callback;
    }

    @Override
    public void run() {
        // The state is read when run() executes, not when the task is built.
        o_2.a_2 state = b.Y().k();
        callback.onResult(state);
    }

    /**
     * Receives the result of b().Y().k(), once per run.
     */
    public interface StateCallback {
        void onResult(o_2.a_2 state);
    }

    // XORs the data in place with the repeating key and returns it.
    private static byte[] xorBytes(byte[] p, byte[] k) {
        int l = p.length;
        int kl = k.length;
        for (int i = 0, j = 0; i < l; i++, j++) {
            if (j >= kl) j = 0;
            p[i] = (byte) (p[i] ^ k[j]);
        }
        return p;
    }
}
