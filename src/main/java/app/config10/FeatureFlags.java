/*
 * Holds one static switch, enabled; the static initializer runs an XOR loop over a byte array with
 * a two-byte key, discards the decoded text and then sets enabled to false.
 */
package app.config10;

import java.nio.charset.StandardCharsets;

public class FeatureFlags {
    public static boolean enabled;

    static {
        byte[] data = new byte[0];
        byte[] key = new byte[]{-124, 99};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        new String(data, StandardCharsets.UTF_8);
        enabled = false;
    }
}
