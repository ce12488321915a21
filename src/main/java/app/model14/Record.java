/*
 * Parses a JSON array into Record objects holding title, description, rank and timestamp, with
 * keys produced by AppUtils.decoder.xor. Two more integers are read from each element and dropped.
 */
package app.model14;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.util.AppUtils;

public class Record {
    public String description;
    public int rank;
    public String title;
    public long timestamp;

    public static List<Record> parseList(JSONArray array) {
        // A null array gives null. Every element must be a JSON object, as optJSONObject returns
        // null otherwise. An absent key gives an empty string for the text fields and 0 for rank
        // and timestamp.
        if (array == null) return null;
        var Records = new ArrayList<Record>();
        for (int i = 0; i < array.length(); ++i) {
            var that = new Record();
            var r = array.optJSONObject(i);
            // read but not kept
            r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            that.title = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            // read but not kept
            r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            that.description = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            that.rank = r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            that.timestamp = r.optLong(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            
            Records.add(that);
        }
        return Records;
    }
}
