/*
 * Turns a listing JSON object into a Catalog holding a name, a summary, paging numbers and a list
 * of Item entries. Most key names come from CryptoTables.instance.decode. The two paging keys are
 * instead rebuilt locally by a repeating-key byte loop. A null input gives null rather than an
 * empty Catalog.
 */
package app.payload;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class Catalog {
    public String name;
    public String summary;
    public int page;
    public int totalPages;
    public List<Item> items;

    public static Catalog fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Catalog catalog = new Catalog();
        byte[] nameData = {};
        catalog.name = json.optString(CryptoTables.instance.decode(nameData, new byte[]{}));
        byte[] summaryData = {};
        catalog.summary = json.optString(CryptoTables.instance.decode(summaryData, new byte[]{}));
        byte[] cntData = {};
        // This integer is read and its result dropped. The size of items comes from the array
        // itself.
        json.optInt(CryptoTables.instance.decode(cntData, new byte[]{}));
        byte[] itemsArrData = {};
        JSONArray arr = json.optJSONArray(CryptoTables.instance.decode(itemsArrData, new byte[]{}));
        // items stays null, not an empty list, when the array is missing or has no entries, so
        // callers must handle null.
        List<Item> items = null;
        if (arr != null && arr.length() != 0) {
            items = new ArrayList<>();
            // Each element becomes one Item in array order. Width and height are 0 when their keys
            // are absent.
            for (int i = 0; i < arr.length(); i++) {
                Item item = new Item();
                JSONObject itemJson = arr.optJSONObject(i);
                byte[] titleData = {};
                item.title = itemJson.optString(CryptoTables.instance.decode(titleData, new byte[]{}));
                byte[] linkData = {};
                item.link = itemJson.optString(CryptoTables.instance.decode(linkData, new byte[]{}));
                byte[] widthData = {};
                item.width = itemJson.optInt(CryptoTables.instance.decode(widthData, new byte[]{}));
                byte[] heightData = {};
                item.height = itemJson.optInt(CryptoTables.instance.decode(heightData, new byte[]{}));
                items.add(item);
            }
        }
        catalog.items = items;
        // key names are XOR-obfuscated with a repeating key
        byte[] pageData = {};
        byte[] pageKey = {-41, 73};
        // The key index wraps every two bytes; for example, data bytes 0,1,2 use key bytes 0,1,0.
        for (int i = 0, k = 0; i < pageData.length; i++, k++) {
            if (k >= pageKey.length) {
                k = 0;
            }
            pageData[i] ^= pageKey[k];
        }
        // Both paging values default to 0 when their keys are missing.
        catalog.page = json.optInt(new String(pageData, StandardCharsets.UTF_8));
        byte[] tpData = {};
        byte[] tpKey = {-28, 62};
        for (int i = 0, k = 0; i < tpData.length; i++, k++) {
            if (k >= tpKey.length) {
                k = 0;
            }
            tpData[i] ^= tpKey[k];
        }
        catalog.totalPages = json.optInt(new String(tpData, StandardCharsets.UTF_8));
        return catalog;
    }
}
