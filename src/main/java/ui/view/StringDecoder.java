/*
 * Produces strings by XORing byte arrays against repeating two-byte keys. One pass runs when the
 * class is initialized and two more run on each verifyKeys call, each with its own key, and the
 * loop length is fixed per pass at 13, 28 or 29 bytes.
 */
package ui.view;

import java.nio.charset.StandardCharsets;

public class StringDecoder {

    static {
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] key = new byte[]{-127, -128};
        for (int i = 0, j = 0; i < 13; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        String str = new String(bytes, StandardCharsets.UTF_8);

    }

    public static void verifyKeys(String key1, String key2) {
        byte[] bytes = new byte[]{};
        // Init XOR-key
        byte[] key = new byte[]{51, 61};
        for (int i = 0, j = 0; i < 28; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        String str = new String(bytes, StandardCharsets.UTF_8);

        // The second pass reuses bytes and key with fresh values, and its result replaces the
        // first pass's string in str.
        bytes = new byte[]{};
        // Init XOR-key
        key = new byte[]{-39, -62};
        for (int i = 0, j = 0; i < 29; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] = (byte) (bytes[i] ^ key[j]);
        }
        str = new String(bytes, StandardCharsets.UTF_8);

    }
}
