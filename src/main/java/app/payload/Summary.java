/*
 * Parses a small JSON text into a Summary with a name and a count. Both key names are rebuilt from
 * byte arrays and a two-byte repeating key. Any failure yields null.
 */
package app.payload;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class Summary {
    public String name;
    public int count;

    public static Summary parse(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            Summary summary = new Summary();
            // XOR decode for field names
            byte[] decodeData = {};
            byte[] key = {34, 33};
            // This loop runs a fixed eleven steps rather than the array length, with k wrapping
            // every two.
            for (int i = 0, k = 0; i < 11; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                decodeData[i] ^= key[k];
            }
            // getInt throws when the key is missing or not numeric, and the catch turns that into
            // a null Summary.
            summary.count = obj.getInt(new String(decodeData, StandardCharsets.UTF_8));
            decodeData = new byte[]{};
            key = new byte[]{88, 61};
            for (int i = 0, k = 0; i < 4; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                decodeData[i] ^= key[k];
            }
            summary.name = obj.optString(new String(decodeData, StandardCharsets.UTF_8));
            return summary;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Summary() {
    }

    // mode 1 creates an empty placeholder entry
    public Summary(int mode) {
        // Any other mode keeps the defaults, count 0 and name null.
        if (mode != 1) {
            return;
        }
        this.count = -1;
        this.name = "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
