/*
 * A plain holder for a key, its value, a selection flag and a count.
 */
package app.aimode.model;

public class ItemInfo {
    public String key;
    public String value;
    public boolean selected;
    public int count;
}
