/*
 * Parses a JSON array into Link objects that keep only a name and a url, though six values are
 * read from each element with keys from AppUtils.decoder.xor.
 */
package app.model14;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.util.AppUtils;

public class Link {

    public String name;
    public String url;
    
    public static List<Link> parseList(JSONArray strings) {
        // A null array gives null. Each element must be a JSON object, since a null from
        // optJSONObject fails on the first read. An absent key leaves name or url as an empty
        // string.
        if (strings == null) return null;
        var Links = new ArrayList<Link>();
        for (int i = 0; i < strings.length(); ++i) {
            var that = new Link();
            var r = strings.optJSONObject(i);
            // read but not kept
            r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            that.name = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            // read but not kept
            r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            that.url = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            // read but not kept
            r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            
            Links.add(that);
        }
        return Links;
    }
}
