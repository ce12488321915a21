/*
 * Pairs a left and a right PropEffectOverlay that are created together and report to the same
 * OverlayListener, so events from either side reach one handler.
 */
package app.battle;

import java.nio.charset.StandardCharsets;

public class StreamPair {
    static {
        byte[] bytes = {74, 10, 78, 36, 123, 44, 82, 32, 119, 44, 127, 51, 94, 40, 105, 49, 123, 53, 121, 41, 127, 51};
        byte[] key = {26, 65};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }

    public final PropEffectOverlay leftStream;
    public final PropEffectOverlay rightStream;

    /**
     * The same listener instance, even a null one, is handed to both overlays.
     */
    public StreamPair(PropEffectOverlay.OverlayListener listener) {
        leftStream = new PropEffectOverlay(listener);
        rightStream = new PropEffectOverlay(listener);
    }
}
