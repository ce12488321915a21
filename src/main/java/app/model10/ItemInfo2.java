/*
 * Holds one item's display fields and builds them from JSON. The static block sets the two shared
 * key strings once, when the class loads. fromJson copies four string fields from the object and
 * leaves enabled at its default of false.
 */
package app.model10;

import app.cos.net.CosClient;

import org.json.JSONObject;

public class ItemInfo2 {
    public String name;

    public String iconUrl;

    public String summary;

    public boolean enabled;

    public String tag;

    public static String keyOne;
    public static String keyTwo;

    static {
        byte[] bs = {-81};
        CosClient.decoderE.decode(bs, new byte[]{});
        keyOne = CosClient.decoderE.decode(new byte[]{}, new byte[]{});
        keyTwo = CosClient.decoderE.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns null for a null object. Otherwise optString gives an empty string for any absent
     * key, so missing fields come back empty rather than null.
     */
    public static ItemInfo2 fromJson(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        ItemInfo2 itemInfo = new ItemInfo2();

        itemInfo.name = obj.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
        itemInfo.iconUrl = obj.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
        itemInfo.summary = obj.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
        itemInfo.tag = obj.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));

        return itemInfo;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setIconUrl(String str) {
        this.iconUrl = str;
    }

    public void setSummary(String str) {
        this.summary = str;
    }

    public void setTag(String str) {
        this.tag = str;
    }
}
