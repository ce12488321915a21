/*
 * A popup window whose dismissSafely() calls dismiss() inside a try block, so an exception thrown
 * while dismissing is caught instead of reaching the caller. It records in a public flag that
 * dismissal has started.
 */
package app.overlay2;

import android.view.View;

import app.ui7.SafePopupWindow;

import java.nio.charset.StandardCharsets;

public class SafeDismissPopup extends SafePopupWindow {
    /**
     * Set to true before dismiss() is tried and never reset here, so it stays true even when
     * dismiss() throws.
     */
    public boolean dismissing = false;

    public SafeDismissPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void dismissSafely() {
        dismissing = true;
        try {
            dismiss();
        } catch (Exception e) {
            String errDismiss = xorDecode(new byte[]{(byte) -94, (byte) -63, (byte) -90}, new byte[]{(byte) -31, (byte) -126});
            String errMsg = xorDecode(new byte[]{(byte) -88, (byte) -93, (byte) -65, (byte) -89, (byte) -91, (byte) -71, (byte) -65, (byte) -22, (byte) -87, (byte) -78, (byte) -81, (byte) -81, (byte) -68, (byte) -66, (byte) -91, (byte) -91, (byte) -94, (byte) -16}, new byte[]{(byte) -52, (byte) -54});
            e.toString();
        }
    }

    // Decodes a string stored as bytes masked with a repeating XOR key.
    private static String xorDecode(byte[] data, byte[] key) {
        // k walks the key and wraps back to 0 at its end, so with a 2-byte key, bytes 0, 2, 4 use
        // key[0] and bytes 1, 3, 5 use key[1]. The data array is overwritten in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
