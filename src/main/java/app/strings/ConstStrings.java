/*
 * Holds one string constant, built once in the static initializer by XOR-ing a byte array with a
 * repeating two-byte key.
 */
package app.strings;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ConstStrings {

    public static final String TEXT_VALUE;

    static {
        byte[] data = {};
        byte[] key = {-6, 93};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XOR the data with the repeating key
        while (i < length) {
            // The key index resets at the key length, so data byte i uses key[i % 2].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TEXT_VALUE = new String(data, charset);
    }
}
