/*
 * Orders ListItem objects by ascending type and treats a null on either side as equal; the
 * constructor ignores its manager argument.
 */
package app.chatcall.model;

import java.util.Comparator;

public class ItemComparator implements Comparator {
    public ItemComparator(ItemManager manager) {}

    @Override
    public int compare(Object o1, Object o2) {
        ListItem item1 = (ListItem) o1;
        ListItem item2 = (ListItem) o2;
        return item1 != null && item2 != null ? item1.type - item2.type : 0;
    }
}
