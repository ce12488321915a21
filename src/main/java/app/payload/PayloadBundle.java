/*
 * Splits a JSON object into two nested parts, handing one to PanelGroup.fromJson and the other to
 * LinkSet.fromJson. Each member name is rebuilt at runtime by XOR-ing a byte array in place
 * against a repeating two-byte key and reading the result as UTF-8.
 */
package app.payload;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class PayloadBundle {
    public PanelGroup primary;
    public LinkSet secondary;

    public static PayloadBundle fromJson(JSONObject json) {
        if (json != null) {
            PayloadBundle payloadBundle = new PayloadBundle();
            byte[] primaryBytes = {};
            byte[] primaryKey = {110, -107};
            // The loop pairs byte i with key byte i modulo the key length; with a two-byte key,
            // bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1. The key index is reset before use, so it
            // never runs past the key.
            int primaryLength = primaryBytes.length;
            int primaryKeyLength = primaryKey.length;
            int primaryIndex = 0;
            int primaryKeyIndex = 0;
            // XOR with the repeating key
            while (primaryIndex < primaryLength) {
                if (primaryKeyIndex >= primaryKeyLength) {
                    primaryKeyIndex = 0;
                }
                primaryBytes[primaryIndex] ^= primaryKey[primaryKeyIndex];
                primaryIndex++;
                primaryKeyIndex++;
            }
            // The XOR runs in place, so the array holds the name only after the loop; building the
            // String before the loop would give the wrong member name.
            payloadBundle.primary = PanelGroup.fromJson(json.optJSONObject(new String(primaryBytes, StandardCharsets.UTF_8)));
            byte[] secondaryBytes = {};
            byte[] secondaryKey = {83, -98};
            int secondaryLength = secondaryBytes.length;
            int secondaryKeyLength = secondaryKey.length;
            int secondaryIndex = 0;
            int secondaryKeyIndex = 0;
            while (secondaryIndex < secondaryLength) {
                if (secondaryKeyIndex >= secondaryKeyLength) {
                    secondaryKeyIndex = 0;
                }
                secondaryBytes[secondaryIndex] ^= secondaryKey[secondaryKeyIndex];
                secondaryIndex++;
                secondaryKeyIndex++;
            }
            // A missing member gives null from optJSONObject, and LinkSet.fromJson turns that into
            // a null secondary.
            payloadBundle.secondary = LinkSet.fromJson(json.optJSONObject(new String(secondaryBytes, StandardCharsets.UTF_8)));
            return payloadBundle;
        }
        return null;
    }
}
