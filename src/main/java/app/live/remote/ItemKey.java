/*
 * Holds an item's key, name and bounds; equality and hashing use only key, so items with the same
 * key but different name or bounds count as equal in sets and maps.
 */
package app.live.remote;

import android.graphics.Rect;

import java.util.Objects;

public class ItemKey {
    public String key;
    public String name;
    public Rect bounds;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ItemKey.class != obj.getClass()) return false;
        ItemKey itemKey = (ItemKey) obj;
        return Objects.equals(key, itemKey.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
