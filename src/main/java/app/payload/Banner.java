/*
 * Turns a JSON object into a Banner by copying named members into its public fields, one
 * optString, optInt or optLong lookup per field. Each member name comes from a
 * CryptoTables.tableI.decode call made on every parse rather than from a literal. The org.json opt
 * getters never throw for a missing member, so a sparse object still yields a Banner with empty
 * strings and zero numbers.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class Banner {
    public String title;
    public String name;
    public String subtitle;
    public String description;
    public int priority;
    public String imageUrl;
    public String targetUrl;
    public String label;
    public long expiresAt;
    public String campaign;

    /**
     * A null argument gives null rather than an empty Banner, so callers must check the result
     * before reading fields.
     */
    public static Banner fromJson(JSONObject json) {
        if (json != null) {
            Banner userData = new Banner();
            // optString returns an empty string, not null, when the member is absent, so text
            // fields are never null after this method; optInt and optLong give 0 for absent or
            // non-numeric members.
            userData.title = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.subtitle = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.description = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.priority = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.name = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.imageUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.targetUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.label = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.expiresAt = json.optLong(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            userData.campaign = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            return userData;
        }
        return null;
    }
}
