/*
 * Models one feed entry parsed from a JSON object and shown in chat lists through ChatItem with
 * type code 2. parse reads every field with the opt methods, so missing keys become empty or zero
 * values. It returns null only when an exception escapes. Equality and hashing use title and
 * author alone, so two entries that match on those count as the same item in sets and list lookups
 * even when links or covers differ. Keys and toString labels are produced by the shared codec.
 */
package app.chat7;

import android.text.TextUtils;

import java.util.Objects;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class FeedItem implements ChatItem {
    public String avatarUrl;
    public String nickname;

    public String title;
    public String author;
    public String cover;
    public String link;
    public int kind;

    public long createdAt;
    public String label;

    public long length;
    public boolean selected;

    /**
     * Returns null when anything throws, for example when object is null. A caller that collects
     * the results can therefore end up with null entries.
     */
    public static FeedItem parse(JSONObject object) {
        try {
            FeedItem item = new FeedItem();
            XorCodec codec = CryptoTables.codec;
            item.title = object.optString(codec.decode(new byte[]{}, new byte[]{53, -127}));
            item.author = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            item.cover = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            item.link = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            item.kind = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            item.createdAt = object.optLong(codec.decode(new byte[]{}, new byte[]{}));
            item.label = object.optString(codec.decode(new byte[]{}, new byte[]{}));
            item.length = object.optLong(codec.decode(new byte[]{}, new byte[]{}));
            // selected is true only when the field's string form equals the decoded marker
            // exactly. Any difference in case or spacing yields false.
            item.selected = codec.decode(new byte[]{}, new byte[]{})
                    .equals(object.optString(codec.decode(new byte[]{}, new byte[]{})));

            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Exact class comparison means a subclass instance never equals a FeedItem, which keeps
        // equals symmetric.
        if (o == null || FeedItem.class != o.getClass())
            return false;

        FeedItem feedItem = (FeedItem) o;
        // TextUtils.equals treats two nulls as equal, so two entries lacking both title and author
        // compare equal. This must stay consistent with hashCode.
        return TextUtils.equals(title, feedItem.title) && TextUtils.equals(author, feedItem.author);
    }

    @Override
    public int hashCode(){
        // Hashes exactly the two fields that equals compares. Objects.hash accepts null values.
        return Objects.hash(title, author);
    }

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.codec;
        return codec.decode(new byte[]{}, new byte[]{}) + title + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + author + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + cover + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + link + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + kind +
                codec.decode(new byte[]{}, new byte[]{}) + createdAt +
                codec.decode(new byte[]{}, new byte[]{}) + label + '\'' +
                codec.decode(new byte[]{}, new byte[]{}) + length + '}';
    }

    @Override
    public int getStatus() {
        // Type code 2 marks feed entries among ChatItems. PlaceholderItem reports 3.
        return 2;
    }

    @Override
    public Object getItemData() {
        // The item serves as its own payload.
        return this;
    }
}
