/*
 * Reads MuxerRecorder.ZERO_INDEX and rebuilds a string by XORing a byte array with a repeating
 * two-byte key, changing no fields. The MuxerRecorder given to the constructor is not stored.
 */
package app.camera.task;

import app.camera.core.MuxerRecorder;

import java.nio.charset.StandardCharsets;

public class InitTask implements Runnable {
    public InitTask(MuxerRecorder muxerRecorder) {
    }

    @Override
    public void run() {
        int index = MuxerRecorder.ZERO_INDEX;
        // XOR-decodes a string whose value is not used
        byte[] encoded = new byte[]{(byte) -21, (byte) 114, (byte) -53, (byte) 103, (byte) -63, (byte) 104, (byte) -22, (byte) 106, (byte) -38, (byte) 121, (byte) -63, (byte) 110, (byte) -38, (byte) 43, (byte) -6, (byte) 110, (byte) -55, (byte) 104, (byte) -64};
        byte[] key = new byte[]{(byte) -88, (byte) 11};
        int length = encoded.length;
        int length2 = key.length;
        int i2 = 0;
        int i = 0;
        // The outer index walks every data byte while i wraps at the key length, so key bytes
        // alternate: data byte 0 uses key 0, byte 1 uses key 1, and byte 2 uses key 0 again.
        while (i2 < length) {
            if (i >= length2) {
                i = 0;
            }
            encoded[i2] = (byte) (encoded[i2] ^ key[i]);
            i2++;
            i++;
        }
        new String(encoded, StandardCharsets.UTF_8);
    }
}
