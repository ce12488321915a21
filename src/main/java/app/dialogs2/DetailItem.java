/*
 * Turns a JSON array string into a list of DetailItem objects, one per element. Each reads six
 * text fields and two integer fields under keys decoded from tableL. SignedPostRequest stores this
 * list in its tag on success.
 */
package app.dialogs2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class DetailItem {
    public String name, type, title, url, content, remark;
    public int duration, count;

    /**
     * Throws JSONException if the text is not an array or an element is not an object, and an
     * empty array gives an empty list. Missing fields fall back to optString's empty string and
     * optInt's 0, so absent data does not throw.
     */
    public static List<DetailItem> parseList(String json) throws JSONException {
        List<DetailItem> items = new ArrayList<>();
        DetailItem item;
        JSONObject object;
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
            item = new DetailItem();
            object = jsonArray.getJSONObject(i);

            byte[] buf = {};
            XorCodec xorCodec = CryptoTables.tableL;
            item.name = object.optString(
                    xorCodec.decode(buf, new byte[] {})
            );
            item.type = object.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            item.title = object.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            item.url = object.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            item.content = object.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            item.remark = object.optString(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );

            // optInt also converts numeric strings, and gives 0 when a value cannot be read as a
            // number.
            item.duration = object.optInt(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            item.count = object.optInt(
                    xorCodec.decode(new byte[] {}, new byte[] {})
            );
            items.add(item);
        }
        return items;
    }
}
