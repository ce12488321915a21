/*
 * Holds static retry timings that any code can change: a 1000 ms delay and a 60-second timeout.
 */
package app.adapter;

import java.nio.charset.StandardCharsets;

public class RetryConfig {

    public static int DELAY_MS = 1000;

    public static float TIMEOUT_SECONDS = 60.0f;

    static {
        byte[] data = {-22, -88, -35, -84, -56, -114, -56, -96, -34};
        byte[] mask = {-70, -55};
        // j restarts at 0 after each pair, so the two-byte mask repeats over the nine bytes.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        // 解码结果未被使用
        new String(data, StandardCharsets.UTF_8);
    }
}
