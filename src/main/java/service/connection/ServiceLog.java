/*
 * Builds a string by XORing a byte array against a repeating two-byte key, once when the class is
 * initialized and again on each call to log.
 */
package service.connection;

import java.nio.charset.StandardCharsets;

public class ServiceLog {
    static {
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] key = new byte[]{107, -81};
        // Byte i is combined with key[i % 2], since j resets to 0 once it passes the last key
        // byte.
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        String str = new String(bytes, StandardCharsets.UTF_8);

    }

    public static void log(String message) {
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] key = new byte[]{9, 9};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        String str = new String(bytes, StandardCharsets.UTF_8);
    }

}
