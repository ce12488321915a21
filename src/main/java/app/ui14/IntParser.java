/*
 * Parses integer strings with -1 as the fallback, and at class load fills two static string
 * arrays, eight tokens and two labels, each entry decoded from a single byte with a short key.
 */
package app.ui14;

import android.text.TextUtils;

import app.util.ByteCodec;
import app.crypto.XorCodec;

public class IntParser {
    public static final String[] labels;
    public static final String[] tokens;

    static {
        byte[] empty = {};
        XorCodec codec = ByteCodec.codec;
        codec.decode(empty, new byte[]{});
        tokens = new String[]{codec.decode(new byte[]{-30}, new byte[]{-45, 109}), codec.decode(new byte[]{-87}, new byte[]{-101, 9}),
                codec.decode(new byte[]{-20}, new byte[]{}), codec.decode(new byte[]{-102}, new byte[]{-82, 120}),
                codec.decode(new byte[]{-72}, new byte[]{-115, -93}), codec.decode(new byte[]{59}, new byte[]{13, 46}),
                codec.decode(new byte[]{74}, new byte[]{}), codec.decode(new byte[]{55}, new byte[]{15, 100})};
        labels = new String[]{codec.decode(new byte[]{61}, new byte[]{}), codec.decode(new byte[]{-123}, new byte[]{-80, -16})};
    }

    /**
     * Null, empty or unparsable input returns -1: "42" gives 42, while "4x" and "99999999999" (too
     * large for int) give -1. A genuine "-1" cannot be told apart from a failure.
     */
    public static int parseIntOrDefault(String numberString) {
        if (!TextUtils.isEmpty(numberString)) {
            try {
                return Integer.parseInt(numberString);
            } catch (Exception e) {
            }
        }
        return -1;
    }
}
