/*
 * Reads a timestamp and a count from a JSON object string, looking each one up under a key built
 * by XORing bytes with a two-byte mask. Returns null when the text cannot be parsed.
 */
package app.report;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ExpiryInfo {
    public long timestamp;
    public int count;

    /**
     * A missing timestamp or count defaults to 0. The exception is swallowed and turned into null,
     * so callers must check for null.
     */
    public static ExpiryInfo parse(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            ExpiryInfo info = new ExpiryInfo();
            // XOR-decode the timestamp key
            byte[] timestampKey = {};
            byte[] timestampMask = {87, -128};
            // The mask cycles every two bytes, so key bytes 0 and 2 use the first mask byte and
            // bytes 1 and 3 use the second.
            for (int i = 0, k = 0; i < timestampKey.length; i++, k++) {
                if (k >= timestampMask.length) {
                    k = 0;
                }
                timestampKey[i] ^= timestampMask[k];
            }
            long timestamp = obj.optLong(new String(timestampKey, StandardCharsets.UTF_8), 0L);
            // XOR-decode the count key
            byte[] countKey = {};
            byte[] countMask = {-76, 102};
            for (int i = 0, k = 0; i < countKey.length; i++, k++) {
                if (k >= countMask.length) {
                    k = 0;
                }
                countKey[i] ^= countMask[k];
            }
            int count = obj.optInt(new String(countKey, StandardCharsets.UTF_8), 0);

            info.timestamp = timestamp;
            info.count = count;

            return info;
        } catch (Exception ignored) {
        }
        return null;
    }
}
