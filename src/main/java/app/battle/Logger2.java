/*
 * Provides the TAG string that LoadStateListener passes to FileLogger. It is built once at class
 * load by XORing seven bytes with a two-byte key, cycling through the key, and decoding the result
 * as UTF-8.
 */
package app.battle;

import java.nio.charset.StandardCharsets;

public class Logger2 {
    /**
     * Final and assigned in the static block, so it is set before any code in the class can read
     * it.
     */
    public static final String TAG;

    static {
        byte[] bytes = {91, -118, 116, -122, 74, -116, 78};
        byte[] key = {43, -31};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public static void log(String message, String label) {
        byte[] bytes = {107, 118};
        byte[] key = {81, 86};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        new String(bytes, StandardCharsets.UTF_8);
    }
}
