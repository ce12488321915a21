/*
 * Holds shared timing values: a delay of 1000 milliseconds and a timeout of 60 seconds.
 */
package app.live.ui3;

import java.nio.charset.StandardCharsets;

public class TimingConstants {
    
    static {
        byte[] encryptedChecksum = new byte[]{};
        byte[] keys = new byte[]{25, -70};
        // 内联XOR解密
        for (int i = 0; i < 9; i++) {
            encryptedChecksum[i] ^= keys[i % keys.length];
        }
        new String(encryptedChecksum, StandardCharsets.UTF_8);
    }
    
    /**
     * Both fields are public, static and not final, so any caller can change them.
     */
    public static int delayMs = 1000;
    
    public static float timeoutSeconds = 60.0f;
}
