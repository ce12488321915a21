/*
 * Holds a string decoded from bytes with a two-byte XOR key when the class loads, and a ready flag
 * that the static block sets to true after decoding; InitTask also sets and reads this flag.
 */
package app.letter.service;

import java.nio.charset.StandardCharsets;

public class GameConfig {

    public final static String value;
    public static boolean ready;

    static {
        // XOR-decodes the stored bytes in place with a repeating key
        byte[] bs = {};
        byte[] key = {(byte) 0xe1, (byte) 0xe2};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        value = new String(bs, StandardCharsets.UTF_8);
        ready = true;
    }
}
