/*
 * Flattens a map of multi-valued parameters into one string per key. Each value is followed by a
 * one-character separator built from bytes, and then the final character is removed. The results
 * go into a new HashMap, and the input map is not modified.
 */
package app.url.query;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryStringBuilder {
    public static Map<String, String> flatten(Map<String, List<String>> params) {
        StringBuilder builder = new StringBuilder();
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            List<String> values = entry.getValue();
            // One builder is reused for all keys, so it is emptied at the start of each entry.
            builder.delete(0, builder.length());
            // A null or empty list leaves the builder empty, so that key maps to an empty string.
            if (values != null && values.size() > 0) {
                for (String value : values) {
                    // Every value, including the last, is followed by the separator; values a and
                    // b give a, separator, b, separator before the final trim.
                    builder.append(value);
                    byte[] separator = {0};
                    byte[] separatorKey = {59, 96};
                    for (int i = 0, j = 0; i < 1; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        separator[i] ^= separatorKey[j];
                    }
                    builder.append(new String(separator, StandardCharsets.UTF_8));
                }
            }
            // drop the trailing separator
            if (builder.length() > 0) {
                // A one-byte array always decodes to exactly one char, so this removes only the
                // trailing separator; a list holding one empty string therefore maps to an empty
                // string.
                builder.deleteCharAt(builder.length() - 1);
            }
            // Keys are copied unchanged, but HashMap does not keep the input map's order.
            result.put(entry.getKey(), builder.toString());
        }
        return result;
    }
}
