/*
 * Immutable row record for IndexedListAdapter: itemType 0 is a section header and 1 a user row,
 * with four display strings filled by the adapter's constructor.
 */
package app.indexlist;

public class IndexedItem {
    public final int itemType;      // 0 = header, 1 = item
    public final String title;
    public final String subtitle;
    public final String indexKey;
    public final String detail;

    public IndexedItem(int itemType, String title, String subtitle, String indexKey, String detail) {
        this.itemType = itemType;
        this.title = title;
        this.subtitle = subtitle;
        this.indexKey = indexKey;
        this.detail = detail;
    }
}
