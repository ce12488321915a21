/*
 * Data holder for a named, indexed category with an icon, child items and a total.
 */
package app.model4;

import java.util.List;

public class Category {
    public String name;
    public int index;
    public String icon;
    public List<Item> children;
    public int total;
}
