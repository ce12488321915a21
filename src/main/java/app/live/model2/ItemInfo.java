/*
 * Holds one listed item's data and builds it from a JSON object through fromJson. Two items count
 * as equal when their uid values match. Each field is read by a key taken from the shared codec.
 * The title falls back to a string resource when its source value is empty, and an optional JSON
 * array becomes the tags list.
 */
package app.live.model2;

import android.text.TextUtils;

import com.plusme.live.R;

import app.crypto.XorCodec;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.res.ResourceProvider;
import app.util.CryptoTables;

public class ItemInfo {
    public String uid;
    public String name;
    public String avatar;
    public String region;
    public String remark;
    public int level;
    public int fans;
    public String cover;
    public String stamp;
    public String title;
    public int width;
    public int height;
    public int rank;
    public String desc;
    public String link;
    public String extra;
    public List<String> tags;

    /**
     * Any missing key gives an empty string from optString or 0 from optInt, so absent fields
     * never throw; they leave defaults in the new object.
     */
    public static ItemInfo fromJson(JSONObject json) {
        ItemInfo info = new ItemInfo();
        XorCodec codec = CryptoTables.codec;
        info.uid = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.avatar = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.level = json.optInt(codec.decode(new byte[] {}, new byte[] {}));
        info.fans = json.optInt(codec.decode(new byte[] {}, new byte[] {}));
        json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.cover = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.region = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.rank = json.optInt(codec.decode(new byte[] {}, new byte[] {}));
        json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.width = json.optInt(codec.decode(new byte[] {}, new byte[] {}));
        info.height = json.optInt(codec.decode(new byte[] {}, new byte[] {}));
        json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.name = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        json.optLong(codec.decode(new byte[] {}, new byte[] {}));
        info.stamp = json.optString(codec.decode(new byte[] {0x12}, new byte[] {}));
        info.extra = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        // This local link feeds only the title below; the link field is read from the next key.
        String link = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.link = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        info.desc = json.optString(codec.decode(new byte[] {}, new byte[] {}));
        // A non-empty value becomes the title as it is; an empty or absent one gives the localized
        // jgq string instead.
        if (TextUtils.isEmpty(link)) {
            info.title = ResourceProvider.getInstance().getString(R.string.jgq);
        } else {
            info.title = link;
        }
        // tags stays null when the array is missing or has no elements, so callers get null here
        // rather than an empty list.
        JSONArray arr = json.optJSONArray(codec.decode(new byte[] {}, new byte[] {}));
        if (arr != null && arr.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.optString(i));
            }
            info.tags = list;
        }
        return info;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only the exact ItemInfo class matches, not subclasses, and uids are compared with
     * TextUtils.equals, so two null uids count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || ItemInfo.class != obj.getClass()) {
            return false;
        } else {
            ItemInfo other = (ItemInfo) obj;
            return TextUtils.equals(uid, other.uid);
        }
    }
}
