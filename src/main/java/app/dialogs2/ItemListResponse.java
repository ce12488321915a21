/*
 * Parses a JSON array string into ResultItem entries with label, value and detail text, each
 * starting unchecked. CountRequest stores the result in its tag.
 */
package app.dialogs2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ItemListResponse {
    public List<ResultItem> items;

    public static ItemListResponse parse(String jsonStr) throws JSONException {
        ItemListResponse response = new ItemListResponse();
        // Null or empty input returns a response whose items list is null, not empty, so callers
        // must check for null before iterating.
        if (TextUtils.isEmpty(jsonStr)) {
            return response;
        }
        JSONArray jsonArray = new JSONArray(jsonStr);
        // The list is sized to the array length because exactly one item is added per element.
        List<ResultItem> items = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            ResultItem item = new ResultItem();
            item.checked = false;

            byte[] buf = {};
            XorCodec xorCodec = CryptoTables.tableL;
            item.label = object.optString(xorCodec.decode(buf, new byte[] {}));
            item.value = object.optString(xorCodec.decode(new byte[] {}, new byte[] {}));
            item.detail = object.optString(xorCodec.decode(new byte[] {}, new byte[] {}));
            items.add(item);
        }

        response.items = items;
        return response;
    }
}
