/*
 * Formats the current date with a SimpleDateFormat pattern that it rebuilds on every call from a
 * byte array XORed with a two-byte key. The public dateFormat constant is built the same way,
 * once, in the static initializer, with its own key. All members are static, and the constructor
 * does nothing.
 */
package com.beldetia.live.activity.dialog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static final String dateFormat;

    public DateUtils() {
    }

    public static String currentDate() {
        // Decode the obfuscated date pattern
        byte[] patternBytes = {};
        byte[] patternKey = {-104, 59};
        int length = patternBytes.length;
        int keyLength = patternKey.length;
        int i = 0;
        int k = 0;
        // Each byte is XORed with key[k], and k wraps to 0 after the last key byte. For a
        // five-byte array the key indices used are 0, 1, 0, 1, 0.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            patternBytes[i] ^= patternKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String pattern = new String(patternBytes, charset);
        // A new formatter is built on every call and uses the default locale and time zone. An
        // invalid pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date curDate = new Date();
        String dateString = formatter.format(curDate);
        return dateString;
    }

    static {
        // Decode the obfuscated constant
        byte[] valueBytes = {};
        byte[] valueKey = {-64, 54};
        int length = valueBytes.length;
        int keyLength = valueKey.length;
        int i = 0;
        int k = 0;
        // Same cyclic XOR as in currentDate, but with a different key, so the two strings are
        // derived independently.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            valueBytes[i] ^= valueKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // currentDate does not read dateFormat; each builds its own string.
        dateFormat = new String(valueBytes, charset);
    }
}
