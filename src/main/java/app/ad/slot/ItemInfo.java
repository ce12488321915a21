/*
 * Plain data record for one listed item, whose identity depends on its key alone.
 */
package app.ad.slot;

import android.text.TextUtils;

public class ItemInfo {
    public String key;
    public int type;
    public String title;
    public String url;
    public String image;
    public long timestamp;
    public int rank;
    public int count;
    public String extra;
    public boolean selected;
    public long expireTime;//过期时间

    @Override
    public boolean equals(Object o) {
        if (o instanceof ItemInfo) {
            return TextUtils.equals(this.key, ((ItemInfo) o).key);
        }
        return false;
    }
}
