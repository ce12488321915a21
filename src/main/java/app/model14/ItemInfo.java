/*
 * Builds ItemInfo objects from a JSON array, and defines equality on them. equals and hashCode use
 * the same four fields, title, description, author and url, so count and category don't affect
 * equality or hashing.
 */
package app.model14;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.util.AppUtils;

public class ItemInfo {
    public String author;
    public String category;
    public int count;
    public String description;
    public String title;
    public String url;

    public static List<ItemInfo> parseList(JSONArray strings) {
        // A null array gives null, while an empty array gives an empty list.
        if (strings == null) return null;
        ArrayList<ItemInfo> results = new ArrayList<ItemInfo>();
        for (int i = 0; i < strings.length(); ++i) {
            // Every element must be a JSON object: for any other element optJSONObject yields
            // null, and the first read below would throw.
            var r = strings.optJSONObject(i);
            var result = new ItemInfo();
            // Each key comes from AppUtils.decoder.xor. An absent key gives 0 from optInt and an
            // empty string from optString.
            result.count = r.optInt(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            result.description = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[]{}));
            result.url = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            result.title = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            result.author = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            result.category = r.optString(AppUtils.decoder.xor(new byte[] {}, new byte[] {}));
            
            results.add(result);
        }
        return results;
    }

    @Override
    public boolean equals(Object obj) {
       if (this == obj) return true;
       if (obj == null || ItemInfo.class != obj.getClass()) return false;
       var that = (ItemInfo) obj;
       if (title != null ? !title.equals(that.title) : that.title != null) return false;
       if (description != null ? !description.equals(that.description) : that.description != null) return false;
       if (author != null ? !author.equals(that.author) : that.author != null) return false;
       if (url != null ? !url.equals(that.url) : that.url != null) return false;
       return true;
    }

    @Override
    public int hashCode() {
       // Example: with all four fields null, every step adds 0 and the hash is 0.
       int result = title != null ? title.hashCode() : 0;
       result = 31*result + (description != null ? description.hashCode() : 0);
       result = 31*result + (author != null ? author.hashCode() : 0);
       result = 31*result + (url != null ? url.hashCode() : 0);
       return result;
    }
}
