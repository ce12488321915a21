/*
 * Builds content records from JSON objects. fromJson reads the scalar fields, turns the sizes
 * array into Bounds, turns the links array into Link entries and copies the first url into link,
 * and fills Attributes and ConfigBundle only when their nested objects exist. fromSummaryJson
 * fills only the title, ttl, author and region. Almost every JSON key and toString label is
 * produced at run time by the shared ChatUtils decoder or the local xorDecode. Both factories
 * stamp ttl through updateTtl, so ttl and loadTime are set together.
 */
package app.content;

import android.os.SystemClock;
import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.text.TextBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentDetail {

    /**
     * Assigned once, in the static initializer below.
     */
    public static final String TAG;

    public String name;
    public String title;
    public String description;
    /**
     * Stays -1 for records built by fromSummaryJson or the constructor; fromJson overwrites it,
     * with 0 when the key is missing or not numeric.
     */
    public int code = -1;
    public int mode;

    public String category;
    public int rating;
    public long ttl;
    public int count;
    /**
     * SystemClock.uptimeMillis value taken when ttl was last set; it only compares meaningfully
     * with other uptime readings from the same boot.
     */
    public long loadTime;
    /**
     * Stays null unless the source JSON holds a nested object under the meta key.
     */
    public Attributes meta;
    public String source;
    public String author;
    public String region;
    public String iconUrl;
    public String coverUrl;
    /**
     * fromJson always assigns these lists, possibly empty; fromSummaryJson leaves them null.
     */
    public ArrayList<Bounds> sizes;
    public List<Link> links;
    /** The url of the first link, or an empty text when there is none. */
    public String link = "";
    /**
     * Null unless the source JSON holds the nested extra object.
     */
    public ConfigBundle extra;

    static {
        // Runs once at class load, so every instance shares the same text.
        TAG = xorDecode(new byte[]{-51, 68}, new byte[]{-2, 116});
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // k wraps to 0 at the key length, so the key repeats: 3 data bytes with a 2-byte key use
        // key bytes 0, 1, 0.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // XOR undoes itself, so the same routine both encodes and decodes.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The opt* getters return defaults instead of throwing: missing strings give an empty text,
     * missing numbers 0, missing arrays or objects null. A sparse node therefore still yields a
     * record.
     */
    public static ContentDetail fromJson(JSONObject node) {
        ContentDetail detail = new ContentDetail();
        // One decoder instance serves every key lookup in this method.
        XorCodec decoder = ChatUtils.decoderB;

        detail.code = node.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        detail.title = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // optLong gives 0 for a missing key; updateTtl also stamps loadTime.
        detail.updateTtl(node.optLong(decoder.decode(new byte[]{}, new byte[]{})));
        detail.name = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.source = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.description = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.category = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.count = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.author = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.iconUrl = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.coverUrl = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.rating = node.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        // This key is a literal, unlike the decoded keys around it.
        detail.mode = node.optInt("mode");

        ArrayList<Bounds> boundsList = new ArrayList<>();
        JSONArray sizes = node.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
        // A missing or non-array value leaves the list empty rather than null.
        if (sizes != null) {
            for (int i = 0; i < sizes.length(); i++) {
                JSONObject item = sizes.optJSONObject(i);
                // Entries that are not objects are skipped, so [{..}, 5, {..}] yields two Bounds.
                if (item != null) {
                    Bounds bounds = new Bounds();
                    // A missing width or height becomes 0.
                    bounds.width = item.optInt(xorDecode(new byte[]{}, new byte[]{-105, -22}));
                    bounds.height = item.optInt(xorDecode(new byte[]{}, new byte[]{92, -113}));
                    boundsList.add(bounds);
                }
            }
        }
        detail.sizes = boundsList;

        // This key comes from the local xorDecode rather than the shared decoder.
        JSONArray linksArray = node.optJSONArray(xorDecode(new byte[]{}, new byte[]{95, -29}));
        ArrayList<Link> linkList = new ArrayList<>();
        if (linksArray != null) {
            // The length is read once before the loop.
            for (int i = 0, len = linksArray.length(); i < len; i++) {
                JSONObject item = linksArray.optJSONObject(i);
                if (item != null) {
                    Link link = new Link();
                    item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    link.label = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    link.url = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    link.kind = item.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    linkList.add(link);
                }
            }
        }
        detail.links = linkList;
        // Uses the first entry that was an object, not always array index 0. For example, [7,
        // {url}] gives that url. The value is an empty text if no entry was kept or the url key
        // was missing.
        detail.link = linkList.isEmpty() ? "" : linkList.get(0).url;

        JSONObject metaObj = node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (metaObj != null) {
            Attributes meta = new Attributes();
            meta.name = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            meta.slug = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            meta.imageUrl = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            meta.thumbUrl = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            meta.color = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            meta.type = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            meta.value = metaObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            detail.meta = meta;
        }

        String regionValue = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // TextUtils.isEmpty is true for both null and "", so a missing or blank region takes the
        // decoded default.
        if (TextUtils.isEmpty(regionValue)) {
            regionValue = decoder.decode(new byte[]{}, new byte[]{});
        }
        detail.region = regionValue;

        JSONObject extraObj = node.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (extraObj != null) {
            ConfigBundle bundle = new ConfigBundle();
            JSONObject itemObj = extraObj.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            // bundle.item stays null when the nested item object is absent, but the title,
            // subtitle and tag below are still read.
            if (itemObj != null) {
                ConfigBundle.Item item = new ConfigBundle.Item();
                item.key = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.value = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.type = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.extra = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                item.id = itemObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
                bundle.item = item;
            }
            bundle.title = extraObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bundle.subtitle = extraObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            bundle.tag = extraObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            extraObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            extraObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            extraObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            detail.extra = bundle;
        }

        return detail;
    }

    /**
     * Lighter parse: code stays -1, sizes, links, meta and extra stay null, and link stays an
     * empty text.
     */
    public static ContentDetail fromSummaryJson(JSONObject node) {
        ContentDetail detail = new ContentDetail();
        XorCodec decoder = ChatUtils.decoderB;
        detail.title = node.optString(decoder.decode(new byte[]{-11, 34}, new byte[]{}));
        detail.updateTtl(node.optLong(decoder.decode(new byte[]{}, new byte[]{})));
        detail.author = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        detail.region = node.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return detail;
    }

    /**
     * Callers set ttl here rather than assigning it, so loadTime always matches the moment ttl
     * arrived.
     */
    public void updateTtl(long ttlSeconds) {
        this.ttl = ttlSeconds;
        // uptimeMillis excludes deep sleep and restarts at boot, so it is unaffected by wall-clock
        // changes.
        this.loadTime = SystemClock.uptimeMillis();
    }

    @Override
    public String toString() {
        XorCodec decoder = ChatUtils.decoderB;
        return decoder.decode(new byte[]{}, new byte[]{}) + code +
                decoder.decode(new byte[]{}, new byte[]{}) + title + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + ttl +
                decoder.decode(new byte[]{}, new byte[]{}) + sizes +
                decoder.decode(new byte[]{}, new byte[]{}) + name + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + description + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + meta +
                decoder.decode(new byte[]{}, new byte[]{}) + category + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + author + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + iconUrl + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + coverUrl + '\'' +
                decoder.decode(new byte[]{}, new byte[]{}) + rating + "'}";
    }

    /**
     * Filled only by fromJson; any missing key gives an empty text.
     */
    public static class Link {
        public String label;
        public String url;
        public String kind;
    }

    /**
     * Present on a record only when fromJson found its nested object.
     */
    public static class Attributes {
        public String name;
        public String slug;
        public String imageUrl;
        public String thumbUrl;
        public String color;
        public String type;
        public String value;

        @Override
        public String toString() {
            XorCodec decoder = ChatUtils.decoderB;
            StringBuilder sb = new StringBuilder();
            sb.append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(name).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(slug).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(imageUrl).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(thumbUrl).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(color).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(type).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{}));
            return TextBuilder.finish(sb, value, '\'', '}');
        }
    }

    /**
     * Pixel-free pair of ints; fromJson leaves 0 for missing values.
     */
    public static class Bounds {
        public int width;
        public int height;
    }
}
