/*
 * A view entry ordered by its order field, whose equality is decided only by its string key.
 */
package app.anim3;

import android.view.View;

public class SortableItem implements Comparable {

    public View view;
    public int level;
    public int order;
    public int flags;
    public String key;

    public SortableItem() {

    }

    public SortableItem(View view, int level, int order, int flags, String key) {
        this.view = view;
        this.level = level;
        this.order = order;
        this.flags = flags;
        this.key = key;
        // A level of 0 becomes 5 here, while the no-argument constructor, as used by clone, keeps
        // whatever is copied in.
        if (level == 0) this.level = 5;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SortableItem clone = new SortableItem();
        clone.view = view;
        clone.level = level;
        clone.order = order;
        clone.flags = flags;
        clone.key = key;
        return clone;
    }

    @Override
    public int compareTo(Object o) {
        // The cast comes before the null check: a non-SortableItem argument throws
        // ClassCastException, while null passes the cast and returns -1.
        SortableItem other = (SortableItem) o;
        if (other == null) {
            return -1;
        }
        // Equal keys give 0 whatever the order; otherwise order decides, so different keys with
        // equal order also give 0.
        if (equals(other)) {
            return 0;
        }
        return Integer.compare(order, other.order);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SortableItem))
            return false;
        // Only keys are compared, and a null key on the argument throws NullPointerException.
        return ((SortableItem) obj).key.equals(key);
    }
}
