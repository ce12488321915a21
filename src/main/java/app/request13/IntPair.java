package app.request13;

import java.nio.charset.StandardCharsets;

public class IntPair {
    public int start;
    public int end;

    public IntPair(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        // Each label is decoded by XORing its bytes with its own two-byte mask, with the mask
        // index wrapping back to 0.
        byte[] startLabel = {};
        byte[] startMask = {-107, -14};
        for (int i = 0, k = 0; i < startLabel.length; i++, k++) {
            if (k >= startMask.length) {
                k = 0;
            }
            startLabel[i] ^= startMask[k];
        }
        byte[] endLabel = {};
        byte[] endMask = {36, -14};
        for (int i = 0, k = 0; i < endLabel.length; i++, k++) {
            if (k >= endMask.length) {
                k = 0;
            }
            endLabel[i] ^= endMask[k];
        }
        return new String(startLabel, StandardCharsets.UTF_8) + start + new String(endLabel, StandardCharsets.UTF_8) + end + '}';
    }
}
