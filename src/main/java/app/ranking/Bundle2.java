/*
 * Plain holder grouping three Inventory objects, a list of Item and a TagList.
 */
package app.ranking;

import java.util.List;

public class Bundle2 {
    public Inventory primary;
    public Inventory secondary;
    public Inventory tertiary;
    public List<Item> items;
    public TagList group;
}
