/*
 * Holds a raw JSON response together with its code and extracts a message field whose key is
 * decoded by repeating-key XOR.
 */
package data.model2;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {
    public String rawJson;
    public int code;
    public String message;
    // The group the request was made for, so that a retry can ask for it again.
    public String groupId;

    public ServerResponse(String string, int i) {
        // These are stored before parsing, so rawJson and code are kept even when the JSON is
        // invalid.
        rawJson = string;
        code = i;
        try {
            JSONObject jSONObject = new JSONObject(string);
            byte[] encoded = {};
            byte[] key = {-45, 21};
            int length = encoded.length;
            int keyLength = key.length;
            int pos = 0;
            int keyIndex = 0;
            // Each byte is XORed with the key byte at the same index modulo the key length.
            while (pos < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[pos] ^= key[keyIndex];
                pos++;
                keyIndex++;
            }
            message = jSONObject.optString(new String(encoded, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // On invalid JSON the error is logged and message stays null.
            e.printStackTrace();
        }
    }
}
