/*
 * Holds a static string key, unmasked once when the class is loaded, and a per-instance value
 * string.
 */
package keyblock;

import java.nio.charset.StandardCharsets;

public class KeyBlockConfig {
    public static final String key;
    public String value;

    static {
        // Values are stored XOR-masked with a repeating key
        byte[] keyBytes = {};
        byte[] keyMask = {89, -67};
        for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
            if (j >= keyMask.length) {
                j = 0;
            }
            keyBytes[i] ^= keyMask[j];
        }
        // The bytes are read as UTF-8 inside the static initializer, so key is ready before any
        // other code can read it.
        key = new String(keyBytes, StandardCharsets.UTF_8);
        byte[] otherBytes = {};
        byte[] otherMask = {-11, -79};
        for (int i = 0, j = 0; i < otherBytes.length; i++, j++) {
            if (j >= otherMask.length) {
                j = 0;
            }
            otherBytes[i] ^= otherMask[j];
        }
        new String(otherBytes, StandardCharsets.UTF_8);
    }
}
