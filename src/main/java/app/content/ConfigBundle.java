/*
 * Builds a content's extra block from JSON. A nested object fills one Item, and three strings fill
 * the bundle. All keys come from the shared decoder table. Missing strings become empty strings,
 * while a missing item stays null.
 */
package app.content;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONObject;

/** The extra block of a content: a title, a subtitle, a tag and one item with its action. */
public class ConfigBundle {
    public Item item;
    public String title;
    public String subtitle;
    public String tag;

    public static class Item {
        public String key;
        public String value;
        public String type;
        public String extra;
        public String id;
    }

    public static ConfigBundle fromJson(JSONObject json) {
        // A null object gives a null bundle, not an empty one, so callers must check for null.
        if (json == null) {
            return null;
        }
        XorCodec decoder = CryptoTables.tableI;
        ConfigBundle bundle = new ConfigBundle();
        // If the key is absent or its value is not an object, item stays null, and callers must
        // check it before reading its fields.
        JSONObject itemObj = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (itemObj != null) {
            Item item = new Item();
            item.key = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.value = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.type = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.extra = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            item.id = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bundle.item = item;
        }
        // The title, subtitle and tag are read even when there is no item, and each is an empty
        // string when its key is missing.
        bundle.title = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        bundle.subtitle = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        bundle.tag = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return bundle;
    }
}
