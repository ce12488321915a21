/*
 * Reads a label and a numeric value from a JSON object. Both key names are built by combining
 * stored bytes with a short repeating key.
 */
package app.payload;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class MetricValue {
    public String label;
    public double value;

    public static MetricValue fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        MetricValue value = new MetricValue();
        // key names are XOR-obfuscated with a repeating key
        byte[] data = {};
        byte[] key = {96, -84};
        // The key index resets to 0 once it reaches the key length, so a two-byte key alternates
        // across the data.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        value.label = json.optString(new String(data, StandardCharsets.UTF_8));
        byte[] data2 = {};
        byte[] key2 = {112, 100};
        for (int i = 0, k = 0; i < data2.length; i++, k++) {
            if (k >= key2.length) {
                k = 0;
            }
            data2[i] ^= key2[k];
        }
        // optDouble yields NaN, not 0, when the key is missing or not a number.
        value.value = json.optDouble(new String(data2, StandardCharsets.UTF_8));
        return value;
    }
}
