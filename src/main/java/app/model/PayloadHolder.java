/*
 * A mutable pair of an ItemInfo and an int count, with both fields public.
 */
package app.model;

import app.gift2.ItemInfo;

public class PayloadHolder {
    public ItemInfo content;
    public int count;

    public PayloadHolder(ItemInfo content, int count) {
        this.content = content;
        this.count = count;
    }
}
