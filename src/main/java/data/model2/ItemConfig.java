/*
 * Maps one JSON object into a menu-style config with string fields, an integer level and two flags
 * read as 0/1 integers. Equality is defined by name alone.
 */
package data.model2;

import org.json.JSONObject;

import app.util.CryptoTables;

public class ItemConfig {
    public String name;
    public String link;
    public String icon;
    public String tag;
    public String subtitle;
    public boolean enabled = false;
    public int level;
    public String desc;
    public boolean hideLevel;

    public static ItemConfig fromJson(JSONObject json) {
        // A null input short-circuits to null before any key decoding happens.
        if (json == null) return null;
        try {
            ItemConfig config = new ItemConfig();
            config.name = json.optString(CryptoTables.tableL.decode(new byte[]{-106, 93, -121}, new byte[]{-29, 52}));
            config.link = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            config.icon = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Read but not stored; the result is dropped.
            json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            config.tag = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            config.desc = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            config.subtitle = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // Only the exact value 1 enables the item. A missing key reads as 0 through optInt and
            // so gives false, as does 2 or -1.
            config.enabled = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) == 1;
            config.level = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // The explicit default of 0 means an absent key leaves hideLevel false.
            config.hideLevel = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0) == 1;
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during mapping yields null rather than a partially filled config.
            return null;
        }
    }

    /**
     * Two configs are equal when their names match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ItemConfig)) return false;
        // The other object's name is dereferenced, so it must be non-null for this comparison.
        return ((ItemConfig) obj).name.equals(this.name);
    }
}
