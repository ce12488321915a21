/*
 * Builds an ItemInfo from a JSON object, or returns null when the object is null. Each field is
 * filled by an opt lookup whose key is decoded through the shared codec in CryptoTables. A missing
 * key leaves a default rather than throwing: optString gives an empty string and optInt gives 0.
 */
package api.model;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import org.json.JSONObject;

public class ItemInfo {
    public String title;
    public String subtitle;
    public int count;
    public String imageUrl;
    public String linkUrl;
    public String tag;

    public static ItemInfo fromJson(JSONObject jsonObject){
        if (jsonObject == null){
            return null;
        }
        // A new instance is built on each call, so callers never share a result.
        ItemInfo bean = new ItemInfo();
        XorCodec codec = CryptoTables.codec;
        bean.title = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        bean.subtitle = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        bean.count = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
        bean.imageUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        bean.imageUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        bean.linkUrl = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        bean.tag = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        return bean;
    }
}
