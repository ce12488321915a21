/*
 * Turns a JSON config object into up to two ConfigItems, one from each of two nested objects,
 * tagged kind 1 and kind 2. A nested object that is absent gives a null item, which is left out.
 * The list therefore has zero, one or two entries, always with kind 1 first.
 */
package app.model11;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.util.CryptoTables;

public class ConfigResponse {
    public List<ConfigItem> items;

    public static ConfigResponse parse(JSONObject obj) {
        ConfigResponse resp = new ConfigResponse();
        List<ConfigItem> list = new ArrayList<>();
        // XOR-decode the field keys
        byte[] buf1 = {};
        byte[] key1 = {51, -51};
        for (int i = 0, j = 0; i < 18; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            buf1[i] = (byte) (buf1[i] ^ key1[j]);
        }
        // optJSONObject returns null for a missing or non-object key, and from then returns null
        // for that.
        ConfigItem item1 = ConfigItem.from(obj.optJSONObject(new String(buf1, StandardCharsets.UTF_8)), 1);
        byte[] buf2 = {};
        byte[] key2 = {-99, -80};
        for (int i = 0, j = 0; i < 20; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            buf2[i] = (byte) (buf2[i] ^ key2[j]);
        }
        ConfigItem item2 = ConfigItem.from(obj.optJSONObject(new String(buf2, StandardCharsets.UTF_8)), 2);
        if (item1 != null) {
            list.add(item1);
        }
        if (item2 != null) {
            list.add(item2);
        }
        resp.items = list;
        return resp;
    }

    public static class ConfigItem {
        public String name;
        public int count;
        public int priority;
        public int offset;
        public int limit;
        public int kind;

        /**
         * Missing fields default to the empty string or 0 through optString and optInt.
         */
        public static ConfigItem from(JSONObject json, int kind) {
            if (json == null) return null;
            ConfigItem item = new ConfigItem();
            item.name = json.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            item.count = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            item.priority = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            item.offset = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            item.limit = json.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            // kind records which nested object the item came from; the caller sets it, and it is
            // not read from the JSON.
            item.kind = kind;
            return item;
        }
    }
}
