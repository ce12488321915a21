/*
 * Builds a shared table, once when the class loads, that maps look-alike characters to the letters
 * they replace, such as '4' to 'a' and '$' to 's'. Three more character sets are then paired,
 * position by position, with decoded target strings.
 */
package text.sensitive;

import app.crypto.XorCodec;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class LeetSpeakMap {

    /**
     * Filled in the static block below; it is public and mutable, so a put made elsewhere changes
     * it for every reader.
     */
    public static Map<Character, Character> map = new HashMap();

    static {
        XorCodec codec = AppUtils.codec;
        String targets = codec.decode(new byte[]{}, new byte[]{});
        String altTargets = codec.decode(new byte[]{}, new byte[]{});
        map.put('4', 'a');
        map.put('3', 'e');
        map.put('6', 'g');
        map.put('1', 'i');
        map.put('0', 'o');
        map.put('5', 's');
        map.put('$', 's');
        map.put('7', 't');
        String lower = codec.decode(new byte[]{}, new byte[]{});
        // Pairs the i-th character of lower with the i-th of targets; a key that repeats an
        // earlier put replaces that mapping.
        for (int i = 0; i < 26; i++) {
            map.put(lower.charAt(i), targets.charAt(i));
        }
        byte[] upperBBytes = {};
        byte[] upperBMask = {66, -25};
        // Each byte is XORed with the mask byte at k, and k wraps to 0 at the mask length, so with
        // a two-byte mask, bytes 0, 1 and 2 use mask[0], mask[1] and mask[0].
        for (int i = 0, k = 0; i < upperBBytes.length; i++, k++) {
            if (k >= upperBMask.length) {
                k = 0;
            }
            upperBBytes[i] ^= upperBMask[k];
        }
        String upperB = new String(upperBBytes, StandardCharsets.UTF_8);
        byte[] upperABytes = {};
        byte[] upperAMask = {-89, 44};
        for (int i = 0, k = 0; i < upperABytes.length; i++, k++) {
            if (k >= upperAMask.length) {
                k = 0;
            }
            upperABytes[i] ^= upperAMask[k];
        }
        String upperA = new String(upperABytes, StandardCharsets.UTF_8);
        // One index drives both sets, so upperB maps into targets and upperA into altTargets; each
        // string needs at least 26 characters for charAt to succeed.
        for (int i2 = 0; i2 < 26; i2++) {
            map.put(upperB.charAt(i2), targets.charAt(i2));
            map.put(upperA.charAt(i2), altTargets.charAt(i2));
        }
    }
}
