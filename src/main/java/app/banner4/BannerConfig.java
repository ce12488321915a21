/*
 * Parses a JSON object into a response code, a total and a list of Item records, each holding
 * three integers; missing keys fall back to optInt's default of 0.
 */
package app.banner4;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class BannerConfig {
    public int code;
    public int total;
    public List<Item> items;

    public BannerConfig(JSONObject obj) {
        code = obj.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        total = obj.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        obj.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        JSONArray array = obj.optJSONArray(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        // When the array key is absent, items stays null rather than becoming an empty list, so
        // callers must null-check it.
        if (array != null) {
            items = new ArrayList<Item>();
            for (int i = 0;i < array.length();i ++) {
                JSONObject item = array.optJSONObject(i);
                // Array entries that are not JSON objects are skipped, so items can end up shorter
                // than the array.
                if (item != null) {
                    Item ii = new Item();
                    ii.target = item.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    ii.amount = item.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    ii.state = item.optInt(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    items.add(ii);
                }
            }
        }
    }

    /**
     * Holder for one array entry; each field is 0 when its key is absent or its value cannot be
     * read as an int.
     */
    public static class Item {
        public int target;
        public int amount;
        public int state;
    }

}
