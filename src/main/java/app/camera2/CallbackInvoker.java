/*
 * Holds one fixed integer level and offers four shared instances with levels 0, 1, 2 and 3. The
 * same object acts as a camera source listener, a web-view bridge callback invoker and a
 * bottom-dialog cache record. Invocations go straight to SharedInstances.a. The log method writes
 * a decoded prefix plus a number under the capture session's tag.
 */
package app.camera2;

import androidx.media3.common.f0_2;

import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import java.nio.charset.StandardCharsets;

import logging.LogUtil;
import app.ui8.BottomDialog;

public final class CallbackInvoker implements CameraSource.Listener, IInvocationCallbackInvoker, BottomDialog.CacheRecord {
    /**
     * Set once in the constructor; the shared constants differ only in this value.
     */
    public final int level;


    public static final CallbackInvoker LEVEL_LOW = new CallbackInvoker(0);


    public static final CallbackInvoker LEVEL_FULL = new CallbackInvoker(1);


    public static final CallbackInvoker LEVEL_LIMITED = new CallbackInvoker(2);


    public static final CallbackInvoker LEVEL_EXTERNAL = new CallbackInvoker(3);

    public CallbackInvoker(int level) {
        this.level = level;
    }

    @Override // com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker
    public void invokeCallback(Invocation invocation) {
        // The invocation is handed on unchanged; this class keeps no state about it.
        SharedInstances.a(invocation);
    }

    /**
     * The parameter hides the field, so the logged number is the argument, not this.level.
     */
    public void log(int level) {
        StringBuilder builder = new StringBuilder();
        String message = f0_2.g(builder, decode(new byte[]{}, new byte[]{69, 105}, 27), level);
        LogUtil.log(RtcCaptureSession.logTag, message);
    }

    // XORs the first count bytes of data in place with the repeating key and reads it as UTF-8
    private static String decode(byte[] data, byte[] key, int count) {
        // k wraps to 0 at the key's end so the key repeats; with a two-byte key, i = 0, 1, 2, 3
        // use key[0], key[1], key[0], key[1].
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // XOR is its own inverse, so running this twice with the same key restores the
            // original bytes.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
