/*
 * Constructs a StatsSummary directly from a JSON object, reading a count, two byte totals and a
 * summary text through opt getters with decoded member names.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class StatsSummary {
    public int count;
    public long totalBytes;
    public long maxBytes;
    public String summaryText;

    public StatsSummary(JSONObject json) {
        // A null object leaves every field at its Java default: 0 for the numbers and null, not
        // empty, for summaryText.
        if (json != null) {
            this.count = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.totalBytes = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.maxBytes = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            this.summaryText = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), "");
        }
    }
}
