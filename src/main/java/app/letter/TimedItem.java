/*
 * Holds one timed record: a key, an expiry time, a count, an image URL, content text and a time.
 * fromJson fills it from JSON, using key names decoded at runtime through the shared ChatUtils
 * codec.
 */
package app.letter;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

import org.json.JSONObject;

/**
 * 定时数据（包括次数）
 */
public class TimedItem {
    public String key;
    public long expireTime;
    public int count;
    public String imageUrl;
    public String content;
    public long time;

    /**
     * Returns null for null input. Missing keys become empty strings for the text fields and 0 for
     * the numeric fields, as the opt methods do without an explicit fallback.
     */
    public static TimedItem fromJson(JSONObject json) {
        if (json != null) {
            TimedItem item = new TimedItem();
            XorCodec codec = ChatUtils.codec;
            item.key = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.expireTime = json.optLong(codec.decode(new byte[]{},new byte[]{}));
            item.count = json.optInt(codec.decode(new byte[]{},new byte[]{}));
            item.imageUrl = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.content = json.optString(codec.decode(new byte[]{},new byte[]{}));
            item.time = json.optLong(codec.decode(new byte[]{},new byte[]{}));
            return item;
        }
        return null;
    }
}
