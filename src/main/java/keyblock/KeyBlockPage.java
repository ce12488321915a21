/*
 * Parsed page of block entries: total count, page number and an item list that is null when the
 * reply had no array.
 */
package keyblock;

import java.util.List;

public class KeyBlockPage {
    public int totalCount;
    public int pageNum;
    public List<KeyBlockItem> items;
}
