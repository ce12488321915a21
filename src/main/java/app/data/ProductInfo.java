/*
 * Builds a product description from one JSON object: five top-level fields, then eight more from a
 * nested object. Every key comes from the Logger2 decoder.
 */
package app.data;

import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.Strings;

public class ProductInfo {

    public String name;
    public int size;
    public String url;
    public int length;
    public String desc;

    public String author;
    public String cover;
    public int width;
    public int height;
    public int duration;
    public int bitrate;

    public int startTime;
    public int endTime;

    /**
     * o must not be null. optString and optInt give "" and 0 for missing keys, so absent data
     * never throws here.
     */
    public ProductInfo(JSONObject o) {
        Strings decoder = Logger2.decoder;
        this.name = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
        this.size = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        this.url = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
        this.length = o.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        this.desc = o.optString(decoder.decode(new byte[]{}, new byte[]{}));
        JSONObject e = o.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        // Without the nested object, author and cover stay null rather than "", and the numeric
        // fields stay 0.
        if (e != null) {
            this.author = e.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.cover = e.optString(decoder.decode(new byte[]{}, new byte[]{}));
            this.width = e.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.height = e.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.duration = e.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.bitrate = e.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.startTime = e.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            this.endTime = e.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
