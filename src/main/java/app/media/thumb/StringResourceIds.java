/*
 * Holds a fixed table of twelve string resource ids, an empty extras array, and a plain start and
 * end pair type. The static block runs the alternating two-byte key over its byte array at class
 * load and builds a String that is then discarded.
 */
package app.media.thumb;

import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringResourceIds {
    public int[] stringResIds = {R.string.bdu, R.string.ilm, R.string.iln, R.string.ilo, R.string.ilp, R.string.ilq, R.string.ilr,
            R.string.imj, R.string.img, R.string.imo, R.string.imi, R.string.imh};
    public int[] extraIds = {};

    static {
        // Decode the obfuscated string with a repeating XOR key
        byte[] data = {};
        byte[] key = {37, -114};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Mutable pair with no check that start is at most end.
     */
    public static class IntRange {
        public int start;
        public int end;
    }
}
