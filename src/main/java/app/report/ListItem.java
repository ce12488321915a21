/*
 * Turns one JSON object string into a list entry with a count, a name and an image URL. Returns
 * null on unparsable text, which lets ConfigResponse skip that entry.
 */
package app.report;

import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class ListItem {

    public String imageUrl;
    public int count;
    public String name;

    public static ListItem parse(String str) {
        try {
            JSONObject object = new JSONObject(str);
            ListItem item = new ListItem();
            // Absent keys yield 0 or an empty string, so only invalid JSON text makes the result
            // null.
            item.count = object.optInt(CryptoTables.tableD.decode(new byte[]{}, new byte[]{-69, -83}));
            item.name = object.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
            item.imageUrl = object.optString(CryptoTables.tableD.decode(new byte[]{}, new byte[]{}));
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
