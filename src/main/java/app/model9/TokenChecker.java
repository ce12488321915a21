/*
 * Compares a stored string with a fixed token that is decoded once when the class loads.
 */
package app.model9;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public class TokenChecker {
    public static final String token = decode(new byte[]{}, new byte[]{112, -86});

    static {
        // decoded but never used
        decode(new byte[]{}, new byte[]{-13, 124});
    }

    public String value;

    public TokenChecker(String value) {
        this.value = value;
    }

    /**
     * TextUtils.equals treats two nulls as equal and otherwise compares the strings by content.
     */
    public boolean matches() {
        return TextUtils.equals(token, value);
    }

    // XOR-decodes data with a repeating key
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
