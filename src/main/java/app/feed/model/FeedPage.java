/*
 * Turns a JSON object into a page of feed entries and an optional header, reading every key
 * through the shared codec's decode call instead of literal names. Entries are built only when the
 * entry array is present and non-empty, so items stays null otherwise. Each entry is stamped with
 * the uptime at parse time and is marked enabled only when the page mode is 0. markAllRead then
 * sets the read flag on every parsed entry.
 */
package app.feed.model;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.crypto.XorCodec;

public class FeedPage {
    public List<FeedItem> items;
    public int total;
    public int mode;
    public int code;
    public String title;
    public FeedHeader header;

    /**
     * Returns null for a null root; otherwise it always returns a page, and missing keys fall back
     * to the opt* defaults (0, empty string or null).
     */
    public static FeedPage parse(JSONObject root) {
        if (root == null) return null;
        FeedPage page = new FeedPage();
        JSONObject data = root;

        byte[] k1 = {};
        XorCodec codec = Logger2.xorCodec;
        // total and mode are kept in locals and assigned to the page only at the end, because mode
        // is also needed for each entry below.
        int total = data.optInt(codec.decode(k1, new byte[]{}));
        int mode = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        page.code = data.optInt(codec.decode(new byte[]{}, new byte[]{}));
        page.title = data.optString(codec.decode(new byte[]{}, new byte[]{}));
        JSONArray arr = data.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
        List<FeedItem> items = null;
        if (arr != null && arr.length() > 0) {
            items = new ArrayList<>();
            for (int i = 0; i < arr.length(); ++i) {
                JSONObject obj = arr.optJSONObject(i);
                FeedItem item = null;
                if (obj != null) {
                    item = new FeedItem();
                    String t = obj.optString(codec.decode(new byte[]{-53, -99}, new byte[]{}));
                    String s = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    int kind = obj.optInt(codec.decode(new byte[]{}, new byte[]{}));
                    // The pinned flag defaults to 1 when the key is absent, so an entry with no
                    // flag counts as pinned; only an explicit other value, e.g. 0, unpins it.
                    int flag = obj.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
                    long dur = obj.optLong(codec.decode(new byte[]{}, new byte[]{}), 0L);
                    String link = obj.optString(codec.decode(new byte[]{}, new byte[]{}));
                    String img = obj.optString(codec.decode(new byte[]{}, new byte[]{}));

                    item.title = t;
                    item.subtitle = s;
                    item.url = link;
                    item.imageUrl = img;
                    item.kind = kind;
                    item.pinned = flag == 1;
                    item.duration = dur;
                    // Uses uptime rather than wall-clock time, so the stamp is unaffected by clock
                    // changes but restarts from zero after a reboot.
                    item.loadedAt = SystemClock.uptimeMillis();
                }
                // Slots that are not JSON objects leave item null and are skipped, so items can be
                // shorter than the array.
                if (item != null) {
                    item.enabled = mode == 0;
                    items.add(item);
                }
            }
            // When the array is missing or empty, items stays null rather than becoming an empty
            // list, so callers must null-check it as markAllRead does.
            page.items = items;
        }

        FeedHeader header = null;
        // The header is optional; without that object the page header stays null.
        JSONObject headerObj = data.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
        if (headerObj != null) {
            header = new FeedHeader();
            int type = headerObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            int level = headerObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            String text = headerObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            String link = headerObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            int start = headerObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            int end = headerObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            header.type = type;
            header.level = level;
            header.text = text;
            header.link = link;
            header.start = start;
            header.end = end;
        }

        page.mode = mode;
        page.total = total;
        page.header = header;
        return page;
    }

    /**
     * Does nothing when no entries were parsed.
     */
    public void markAllRead() {
        if (items == null) return;
        for (FeedItem item : items) {
            item.read = true;
        }
    }

    /**
     * Header values are copied as read, and missing numeric keys become 0.
     */
    public static class FeedHeader {
        public int type;
        public int level;
        public String text;
        public String link;
        public int start;
        public int end;
    }
}
