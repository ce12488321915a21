/*
 * Mutable entry record with a hand-written copy. Equality rests only on key. clone rebuilds the
 * GameInfo meta from the entry's own source, offset, hash, mime and key fields.
 */
package app.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.game2.GameInfo;

public class CopyableEntry {

    public boolean merged = false;

    public int id;
    public int type;
    public int sort;
    public int version;
    public String name;
    public boolean enabled;
    public int offset;
    public String group;
    public String label;
    public int status;
    public String detail;
    public String note;

    public GameInfo meta;
    public String source;
    public String hash;
    public String mime;
    public TaskConfig extra;

    public List<Product> items;
    public String key;

    /**
     * Two entries whose keys are both null count as equal, because TextUtils.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CopyableEntry)) {
            return false;
        }
        return TextUtils.equals(key, ((CopyableEntry) obj).key);
    }

    /**
     * id, label, status, detail and extra are not copied, and merged is left at false, so the copy
     * keeps their defaults.
     */
    @Override
    public CopyableEntry clone() {
        CopyableEntry m = new CopyableEntry();
        m.type = this.type;
        m.note = this.note;
        m.sort = this.sort;
        m.version = this.version;
        m.name = this.name;
        m.enabled = this.enabled;
        m.group = this.group;
        m.offset = this.offset;
        m.source = this.source;
        m.hash = this.hash;
        m.mime = this.mime;

        // A new GameInfo is built from this entry's flat fields; this.meta itself is never read.
        m.meta = new GameInfo();
        m.meta.source = this.source;
        m.meta.offset = this.offset;
        m.meta.hash = this.hash;
        m.meta.mime = this.mime;
        m.meta.key = this.key;

        // The list is new but holds the same Product objects, so setting each item's group to
        // this.sort also changes the original's items. A null items list yields an empty list.
        m.items = new ArrayList<>();
        if (this.items != null) {
            for (int n = 0; n < this.items.size(); n++) {
                Product item = this.items.get(n);
                item.group = this.sort;
                m.items.add(item);
            }
        }
        m.key = this.key;
        return m;
    }
}
