/*
 * Builds one entry from a JSON object and sorts entries by limit. fromJson reads every field with
 * the JSON opt getters, so a missing or mistyped key gives an empty string, 0 or false instead of
 * an error, and a null object gives null. The field keys come from the shared decoder table.
 * compareTo makes sorting by limit ascending.
 */
package app.config3;

import app.util.CryptoTables;
import app.crypto.XorCodec;

import org.json.JSONObject;

/** One user of a ranking list: who it is, its place (limit) and score (count), and its states. */
public class ConfigItem implements Comparable<ConfigItem> {
    public String name;
    public String label;
    public String tag;
    public String avatar;
    public int limit;
    public int count;
    public boolean enabled;
    public boolean visible;
    public boolean active;
    public boolean online;
    public boolean live;
    public boolean loading;

    /**
     * Never throws for a missing key. loading is not read from the JSON, so it starts false and
     * only changes when a caller sets it.
     */
    public static ConfigItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Every key below is decoded from this one table, so all the field names depend on it.
        XorCodec decoder = CryptoTables.tableI;
        ConfigItem item = new ConfigItem();
        item.name = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.label = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.tag = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.avatar = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        item.limit = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        item.count = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        item.enabled = json.optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        item.visible = json.optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        item.active = json.optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        item.online = json.optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        item.live = json.optBoolean(decoder.decode(new byte[]{}, new byte[]{}));
        return item;
    }

    /** Orders by place, first place first. */
    @Override
    public int compareTo(ConfigItem other) {
        // Integer.compare cannot overflow the way subtracting the two limits could. Limits 1 and 3
        // give a negative result, so the entry with 1 sorts first.
        return Integer.compare(limit, other.limit);
    }
}
