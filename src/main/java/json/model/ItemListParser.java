/*
 * Turns a JSON array of objects into a list of ParsedItem. From each element it reads an int
 * value, a string label and an int amount, using keys decoded through the tableL codec.
 */
package json.model;

import java.util.ArrayList;
import java.util.List;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListParser {

    public List<ParsedItem> items;

    public static List<ItemListParser.ParsedItem> parseList(JSONArray itemsArray) {
        // Null or empty input returns null rather than an empty list, so callers must check for
        // null.
        if (itemsArray == null || itemsArray.length() == 0) {
            return null;
        }
        List<ItemListParser.ParsedItem> list = new ArrayList<ItemListParser.ParsedItem>();
        int len = itemsArray.length();
        // Each index yields exactly one item in array order, so the result is as long as the
        // input.
        for (int i = 0; i < len; ++i) {
            JSONObject itemObj = itemsArray.optJSONObject(i);
            ItemListParser.ParsedItem item = new ItemListParser.ParsedItem();
            byte[] bytes = {};
            XorCodec codec = CryptoTables.tableL;
            // For a missing key, optInt falls back to 0 and optString falls back to the library's
            // default string.
            item.value = itemObj.optInt(codec.decode(bytes, new byte[] {}));
            item.label = itemObj.optString(codec.decode(new byte[] {}, new byte[] {}));
            item.amount = itemObj.optInt(codec.decode(new byte[] {}, new byte[] {}));
            itemObj.optString(codec.decode(new byte[] {}, new byte[] {}));
            itemObj.optString(codec.decode(new byte[] {}, new byte[] {}));
            itemObj.optInt(codec.decode(new byte[] {}, new byte[] {}));
            list.add(item);
        }
        return list;
    }

    public static class ParsedItem {

        public int value;
        public String label;
        public int amount;

    }
}
