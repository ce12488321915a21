/*
 * Fills a Profile from a JSON object: three integer size fields, an integer width, an id, two
 * texts and three URL strings, all read through opt getters. Member names come from
 * CryptoTables.tableI.decode calls.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class Profile {
    public int height;
    public int marginTop;
    public int marginBottom;
    public String title;
    public String subtitle;
    public String url;
    public String iconUrl;
    public String actionUrl;
    public int width;
    public String id;

    /**
     * Returns null for null input; for any other object it always returns a Profile, with 0 for
     * absent numeric members and empty strings for absent text.
     */
    public static Profile fromJson(JSONObject json) {
        if (json != null) {
            Profile announcement = new Profile();
            announcement.title = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.subtitle = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // optInt also accepts numeric strings, so a member such as "120" gives 120, while a
            // non-numeric value gives 0.
            announcement.width = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.id = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.height = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.marginTop = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.marginBottom = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.url = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.iconUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            announcement.actionUrl = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            return announcement;
        }
        return null;
    }
}
