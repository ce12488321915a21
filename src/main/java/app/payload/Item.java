/*
 * Plain holder for one catalog entry, filled by Catalog.fromJson.
 */
package app.payload;

public class Item {
    public String title;
    public String link;
    public int width;
    public int height;
}
