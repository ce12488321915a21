/*
 * Builds the static string text once, when the class loads, by XOR-ing a byte array in place with
 * a two-byte key that repeats and reading the result as UTF-8.
 */
package app.gift.dialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConstantStrings {
    static {
        byte[] bytes = {};
        byte[] xorKey = {93, -11};
        int length = bytes.length;
        int keyLength = xorKey.length;
        int i = 0;
        int keyIndex = 0;
        // XOR-decode the bytes with the repeating key
        while (i < length) {
            // The key index wraps to 0 on reaching the key length, so byte i is combined with key
            // byte i % 2.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[i] ^= xorKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        text = new String(bytes, charset);
    }

    public static final String text;
}
