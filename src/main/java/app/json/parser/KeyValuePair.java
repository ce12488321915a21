/*
 * Reads a JSONObject into a key and a value, each looked up under a name decoded by XOR-ing a byte
 * array with a repeating two-byte key. Both entries are required, and any missing entry or failure
 * yields null.
 */
package app.json.parser;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class KeyValuePair {
    public String key;
    public String value;

    public static KeyValuePair fromJson(JSONObject obj) {
        if (obj == null) return null;
        try {
            KeyValuePair t = new KeyValuePair();
            // XOR-decode the lookup key
            byte[] someBytes = {38, -1};
            byte[] keyBytes = {79, -101};
            // The output matches the input's length; since the key index wraps at the key length,
            // byte i uses key byte i mod 2, so a three-byte input uses key bytes 0, 1, 0.
            byte[] xoredBytes = new byte[someBytes.length];
            int keyLength = keyBytes.length;
            int index = 0;
            final int length = someBytes.length;
            int keyIndex = 0;
            while (index < length) {
                int currentKeyIndex;
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                // The index is taken before it is incremented, so the wrap check runs again at the
                // start of the next byte.
                currentKeyIndex = keyIndex;
                keyIndex++;

                xoredBytes[index] = (byte) (someBytes[index] ^ keyBytes[currentKeyIndex]);
                index++;
            }
            // getString throws JSONException if the decoded name is missing or not a string; the
            // catch returns null.
            t.key = obj.getString(new String(xoredBytes, StandardCharsets.UTF_8));
            // XOR-decode the lookup key
            byte[] emptyBytes = {};
            byte[] anotherKeyBytes = {97, -119};
            byte[] anotherXoredBytes = new byte[emptyBytes.length];
            int anotherKeyLength = anotherKeyBytes.length;
            int anotherIndex = 0;
            final int anotherLength = emptyBytes.length;
            int anotherKeyIndex = 0;
            while (anotherIndex < anotherLength) {
                int anotherCurrentKeyIndex;
                if (anotherKeyIndex >= anotherKeyLength) {
                    anotherKeyIndex = 0;
                }
                anotherCurrentKeyIndex = anotherKeyIndex;
                anotherKeyIndex++;

                anotherXoredBytes[anotherIndex] = (byte) (emptyBytes[anotherIndex] ^ anotherKeyBytes[anotherCurrentKeyIndex]);
                anotherIndex++;
            }
            // The value has the same requirement, so a missing or non-string entry also makes
            // fromJson return null.
            t.value = obj.getString(new String(anotherXoredBytes, StandardCharsets.UTF_8));
            return t;
        } catch (Exception e) {
            // Any failure becomes null, so callers must check for null rather than catch.
            return null;
        }
    }
}
