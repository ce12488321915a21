/*
 * Holds one string constant, built once at class initialization by XOR-ing a byte array against a
 * two-byte mask that repeats along it and reading the result as UTF-8.
 */
package app.dns;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Constants {
    public final static String value;

    static {
        // XOR-decodes the constant
        byte[] encoded = {};
        byte[] mask = {-50, 113};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            // Wraps the mask index, so for i = 0, 1, 2, 3 the mask bytes used are 0, 1, 0, 1.
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        value = new String(encoded, charset);
    }
}
