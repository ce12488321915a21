/*
 * Keeps one StepQueue per request id and routes results to it. dispatch completes the queue's
 * current step, and the shared listener removes the queue from callbacks once it finishes. A
 * single instance lives in DispatcherHolder, and KEY is decoded once when the class loads.
 */
package app.process2;

import android.content.Context;

import app.ranking.Inventory;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class StepDispatcher {

    public static final String KEY;

    public final Map<Integer, StepQueue> callbacks = new HashMap<>();
    public final AtomicInteger requestIds = new AtomicInteger(0);

    static {
        // XOR-decodes an embedded string
        byte[] data = {};
        byte[] key = {-127, 98};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY = new String(data, charset);
    }

    public <T> void dispatch(Context context, int requestId, T source) {
        StepQueue queue = callbacks.get(requestId);
        // An id with no registered queue is ignored.
        if (queue != null) {
            // Passing false makes the queue complete its head step with source before moving on.
            queue.advance(context, source, false);
        }
    }

    public static class DispatcherHolder {
        /**
         * Created when DispatcherHolder is first used, not when StepDispatcher loads.
         */
        public static final StepDispatcher instance = new StepDispatcher();
    }

    public final StepListener listener = new StepListener() {
        @Override
        public void onStart(StepEvent event) {

        }

        @Override
        public void onFinish(int requestId, boolean isCancel, Inventory inventory) {
            StepDispatcher.this.callbacks.remove(requestId);
        }
    };
}
