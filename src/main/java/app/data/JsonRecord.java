/*
 * Reads four strings from a nested object inside the given JSON, using keys from the CryptoTables
 * decoder.
 */
package app.data;

import org.json.JSONObject;

import app.crypto.Strings;
import app.util.CryptoTables;

public class JsonRecord {

    public String name;
    public String type;
    public String value;
    public String description;

    /**
     * When the nested object is missing, all four fields stay null; when it is present, any
     * missing key becomes an empty string through optString. A null obj throws inside the try, and
     * the exception is only printed.
     */
    public JsonRecord(JSONObject obj) {
        try {
            Strings decoder = CryptoTables.decoder;
            JSONObject inner = obj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{-71, 15}));
            if (inner != null) {
                this.name = inner.optString(decoder.decode(new byte[]{}, new byte[]{}));
                this.type = inner.optString(decoder.decode(new byte[]{}, new byte[]{}));
                this.value = inner.optString(decoder.decode(new byte[]{}, new byte[]{}));
                this.description = inner.optString(decoder.decode(new byte[]{}, new byte[]{}));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
