/*
 * Holds two label strings that are built once, when the class loads, and never change after that.
 * Each label comes from a one-byte array that is XOR-ed in place against a two-byte key and read
 * as UTF-8.
 */
package app.cache2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class StringConstants {
    public static final String PRIMARY_LABEL;
    public static final String SECONDARY_LABEL;

    static {
        // Since the array holds one byte, only the first key byte is applied; the position counter
        // wraps after the key length, but the loop ends first.
        byte[] data = {-90};
        byte[] mask = {-7, 85};
        int length = data.length;
        int maskLength = mask.length;
        int pos = 0;
        int maskPos = 0;
        while (pos < length) {
            if (maskPos >= maskLength) {
                maskPos = 0;
            }
            data[pos] ^= mask[maskPos];
            pos++;
            maskPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        PRIMARY_LABEL = new String(data, charset);
        byte[] data2 = {-99};
        byte[] mask2 = {-27, 30};
        int length2 = data2.length;
        int maskLength2 = mask2.length;
        int pos2 = 0;
        int maskPos2 = 0;
        while (pos2 < length2) {
            if (maskPos2 >= maskLength2) {
                maskPos2 = 0;
            }
            data2[pos2] ^= mask2[maskPos2];
            pos2++;
            maskPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        SECONDARY_LABEL = new String(data2, charset2);
    }
}
