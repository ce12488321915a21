/*
 * Mutable row model with helpers that map iconKind to a drawable and state to an active flag, and
 * an equality based on name, value and type.
 */
package app.chatcall.model;

import androidx.annotation.Nullable;

import com.plusme.live.R;

public class ListItem {
    /** Seconds left on the row's timer; 0 when it shows none. */
    public int countdownSeconds;
    /** The row stands out, e.g. a call offer that gets reported once. */
    public boolean highlighted;
    public int type;
    public String name;
    public String value;
    public int iconKind;
    public int state;
    public String iconUrl;
    public boolean enabled;
    public boolean visible;
    public String label;
    public int sortOrder;
    public boolean selected;
    public int extraCount;
    public boolean isRead;

    /**
     * iconKind 0 and 1 map to two drawables, and any other value returns -1, so callers must check
     * for it before using the result as a resource.
     */
    public int iconResId() {
        if (iconKind == 0) {
            return R.drawable.doh;
        }
        if (iconKind == 1) {
            return R.drawable.dnv;
        }
        return -1;
    }

    public boolean isActive() {
        return this.state == 1;
    }

    /**
     * Needs name, value and type to match. If this item's name or value is null, it equals only
     * itself, even against a field-for-field copy.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListItem)) {
            return false;
        }
        ListItem item = (ListItem) obj;
        String name1 = item.name;
        String value1 = item.value;
        int type1 = item.type;
        if (this.name != null && this.name.equals(name1) && this.value != null && this.value.equals(value1) && this.type == type1) {
            return true;
        }
        return false;
    }
}
