/*
 * Converts a JSON array into SimpleRecord objects, each of which keeps only a title.
 */
package app.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.Strings;

public class SimpleRecord {

    public String title;


    /**
     * A null array gives null and an empty array gives an empty list; the list follows the array's
     * order. Every element must be a JSON object, because optJSONObject returns null otherwise and
     * the next call then throws out of the method.
     */
    public static List<SimpleRecord> parseList(JSONArray array) {
        if (array == null) {
            return null;
        }

        List<SimpleRecord> list = new ArrayList<>();
        for (int n = 0; n < array.length(); n++) {
            JSONObject o = array.optJSONObject(n);

            SimpleRecord r = new SimpleRecord();
            Strings decoder = Logger2.decoder;
            o.optString(decoder.decode(new byte[]{}, new byte[]{}));
            r.title = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
            o.optString(decoder.decode(new byte[]{}, new byte[]{}));
            o.optString(decoder.decode(new byte[]{}, new byte[]{}));
            list.add(r);
        }
        return list;
    }


}
