/*
 * Abstract base that holds a typed ArrayList of items and a static string built once when the
 * class loads.
 */
package util.list;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public abstract class BaseTypedList<T> {


    public static final String xorText;

    static {
        byte[] bytes = {};
        byte[] key = {0x1F, 0x4B};
        int len = bytes.length;
        // j cycles through the key, so each byte is XORed with key[i mod key.length], and the
        // result is then read as UTF-8.
        for (int i = 0, j = 0; i < len; i += 1, j += 1) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        xorText = new String(bytes, StandardCharsets.UTF_8);
    }

    public final ArrayList<T> items = new ArrayList<>();
}
