/*
 * Adapts a Product, plus a few state fields of its own, to SelectionObservable.Selectable. Most
 * getters forward to item and fall back to null, "", 0 or false when item is null. The rest read
 * the wrapper's own fields: position through setState and getCount, ready through setActive, and
 * config through setOwner, getHost and getStatus.
 */
package app.data;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.remote2.SelectionObservable;

public class WrappedItem implements SelectionObservable.Selectable {

    public Product item;
    public int position;
    public boolean ready;

    public InputTypeEvent meta;
    public int mode;
    public ResponseStatus config;
    public int level;
    public String title;

    public boolean expanded = false;

    public int size = 0;

    public long timestamp;

    public int id;
    public int index;
    public String content;
    public int type;

    static {
        // XOR-decodes a string; the result is not kept
        byte[] bs = {};
        byte[] key = {56, -65};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    @Override
    public boolean isSelectable() {
        if (item != null) {
            return item.isSelectable();
        }
        return false;
    }

    /**
     * Returns null for an empty tag list as well as a missing one, so callers only need to check
     * for null.
     */
    public List<String> getTags() {
        if (item == null) {
            return null;
        }
        if (item.tags == null || item.tags.size() == 0) {
            return null;
        }
        return item.tags;
    }

    /**
     * setState and getCount share position, so the count read back is the last state written.
     */
    @Override
    public void setState(int state) {
        this.position = state;
    }

    @Override
    public void setOwner(ResponseStatus config) {
        this.config = config;
    }

    /**
     * logo is returned only when it is non-empty; null and "" both map to "".
     */
    public String getSummary() {
        if (item == null) {
            return "";
        }
        if (TextUtils.isEmpty(item.logo)) {
            return "";
        }

        return item.logo;
    }

    @Override
    public int getKind() {
        if (item == null) {
            return 0;
        }
        return item.typeCode;
    }

    @Override
    public int getCount() {
        return position;
    }

    @Override
    public String getTitle() {
        if (item == null) {
            return null;
        }
        return item.getTitle();
    }

    @Override
    public boolean isVisible() {
        // True only when this instance is itself a Product whose isVisible reports true; a plain
        // wrapper is never visible.
        if ((Object) this instanceof Product) {
            return ((Product) (Object) this).isVisible();
        }
        return false;
    }

    @Override
    public List<ResponseStatus> getItems() {
        if (item != null) {
            return item.variants;
        }
        return null;
    }

    @Override
    public void setActive(boolean selected) {
        this.ready = selected;
    }

    @Override
    public String getSubtitle() {
        return item == null ? "" : item.url;
    }

    @Override
    public int getStatus() {
        return config != null ? config.code : 0;
    }

    @Override
    public boolean isLocked() {
        if (item == null) return false;
        return item.isLocked();
    }

    /**
     * Always returns 0 and ignores the timestamp field.
     */
    @Override
    public long getTimestamp() {
        return 0;
    }

    /**
     * Always returns 0 and ignores the index field.
     */
    @Override
    public int getIndex() {
        return 0;
    }


    @Override
    public String getImageUrl()
    {
        if (item == null) return "";
        // Returns item.colour as the image URL, with null or empty mapped to "".
        if (TextUtils.isEmpty(item.colour)) return "";

        return item.colour;
    }

    @Override
    public boolean isPlaying()
    {
        return false;
    }

    @Override
    public String getKey() {
        // Without an item, the wrapper's own title serves as the key, whereas getReportId returns
        // "" in that case.
        return item == null ? title : item.productId;
    }

    @Override
    public ResponseStatus getHost() {
        return config;
    }

    @Override
    public String getReportId() {
        return item == null ? "" : item.productId;
    }

    /**
     * True when there is no item, when variants is null, or when variants is empty.
     */
    @Override
    public boolean hasNoLevels() {
        List<ResponseStatus> levels = getItems();
        return levels == null || levels.isEmpty();
    }
}
