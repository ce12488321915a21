/*
 * Parses a JSON object into a ResponseList whose items hold one ResponseItem for each object
 * element of a nested array. Elements that are not objects yield no item, so the list can be
 * shorter than the array.
 */
package app.model11;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.CryptoTables;

public class ResponseList {
    public List<ResponseItem> items;

    public static ResponseList parse(JSONObject obj) {
        ResponseList resp = new ResponseList();
        // XOR-decode the field keys
        byte[] buf1 = {};
        byte[] key1 = {2, -113};
        for (int i = 0, j = 0; i < 7; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            buf1[i] = (byte) (buf1[i] ^ key1[j]);
        }
        obj.optString(new String(buf1, StandardCharsets.UTF_8));
        byte[] buf2 = {};
        byte[] key2 = {-118, -104};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            buf2[i] = (byte) (buf2[i] ^ key2[j]);
        }
        JSONArray itemsJson = obj.optJSONArray(new String(buf2, StandardCharsets.UTF_8));
        List<ResponseItem> itemList = new ArrayList<ResponseItem>();
        // Walks the array by index; for [obj, 5, obj] two items are added, and the number is
        // skipped because optJSONObject gives null for it.
        for (int i = 0; i < itemsJson.length(); i++) {
            JSONObject itemJson = itemsJson.optJSONObject(i);
            ResponseItem item = null;
            // Each object element becomes a new ResponseItem, whichever of its fields are present.
            if (itemJson != null) {
                item = new ResponseItem();
                itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                itemJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                itemJson.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            }
            if (item != null) {
                itemList.add(item);
            }
        }
        // Assigned after the loop, so an empty array gives an empty list rather than null.
        resp.items = itemList;
        return resp;
    }

    public static class ResponseItem {
    }
}
