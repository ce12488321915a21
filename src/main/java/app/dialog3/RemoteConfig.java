/*
 * Holds settings read from a JSON object: label, summary and, when a nested size object is
 * present, minimum and maximum width and height. Keys come from CryptoTables.tableL.decode.
 * optString and optInt return defaults instead of throwing when a key is missing.
 */
package app.dialog3;

import org.json.JSONObject;

import app.util.CryptoTables;

public class RemoteConfig {
    /**
     * The constructor never sets enabled, so it stays false.
     */
    public boolean enabled = false;
    public String label;
    public String summary;

    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;

    public RemoteConfig(JSONObject json) {
        json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        label = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        summary = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        JSONObject size = json.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        // Without the nested object, all four sizes stay 0.
        if (size != null) {
            minWidth = size.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            minHeight = size.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            maxWidth = size.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            maxHeight = size.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        }
    }
}
