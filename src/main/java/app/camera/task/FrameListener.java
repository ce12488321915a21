/*
 * Receives each resampled, padded PCM frame from the resampler and passes it to the session's main
 * processor. Before that, every call rebuilds two strings from byte arrays by XOR with a repeating
 * two-byte key, and reads the frame's data length. The frame reaches the processor on whatever
 * thread the resampler calls onFrame from.
 */
package app.camera.task;

import app.camera.core.RecordSession;
import app.connection.PcmResampler;
import app.media.frame.PaddedPcmFrame;

import java.nio.charset.StandardCharsets;

public class FrameListener implements PcmResampler.OutputListener {
    public final RecordSession session;

    public FrameListener(RecordSession recordSession) {
        this.session = recordSession;
    }

    @Override
    public void onFrame(PaddedPcmFrame paddedPcmFrame) {
        // XOR-decodes two strings whose values are not used
        byte[] encoded = new byte[]{(byte) 120, (byte) -122, (byte) 1, (byte) -65, (byte) 91, (byte) -122, (byte) 64, (byte) -126, (byte) 101, (byte) -124, (byte) 90, (byte) -107, (byte) 80, (byte) -123, (byte) 70, (byte) -103, (byte) 71, (byte) -57, (byte) 4, (byte) -57};
        byte[] key = new byte[]{(byte) 53, (byte) -10};
        int length = encoded.length;
        int length2 = key.length;
        int i = 0;
        int i2 = 0;
        // Each byte is XORed with the key byte at i2, which restarts at 0 after the last key byte,
        // so the two key bytes alternate across the array.
        while (i < length) {
            if (i2 >= length2) {
                i2 = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ key[i2]);
            i++;
            i2++;
        }
        new String(encoded, StandardCharsets.UTF_8);
        byte[] encoded2 = new byte[]{(byte) 63, (byte) -93, (byte) 34, (byte) -78, (byte) 10, (byte) -109, (byte) 14, (byte) -115, (byte) 31, (byte) -116, (byte) 10, (byte) -110, (byte) 79, (byte) -95, (byte) 26, (byte) -124, (byte) 6, (byte) -113, (byte) 79, (byte) -122, (byte) 29, (byte) -127, (byte) 2, (byte) -123, (byte) 65, (byte) -124, (byte) 14, (byte) -108, (byte) 14, (byte) -56, (byte) 70, (byte) -50, (byte) 3, (byte) -123, (byte) 1, (byte) -121, (byte) 27, (byte) -120, (byte) 82, (byte) -64};
        byte[] key2 = new byte[]{(byte) 111, (byte) -32};
        int length3 = encoded2.length;
        int length4 = key2.length;
        int i3 = 0;
        int i4 = 0;
        // This loop uses the same cycling XOR with its own key and indices, so both arrays are
        // restored in place before their strings are built.
        while (i3 < length3) {
            if (i4 >= length4) {
                i4 = 0;
            }
            encoded2[i3] = (byte) (encoded2[i3] ^ key2[i4]);
            i3++;
            i4++;
        }
        new String(encoded2, StandardCharsets.UTF_8);
        // The data array is read directly, so a frame with null data throws NullPointerException
        // here before the processor sees it.
        int frameLength = paddedPcmFrame.data.length;
        // The same frame reference is handed on unchanged; this method neither alters nor buffers
        // it.
        this.session.mainProcessor.processFrame(paddedPcmFrame);
    }
}
