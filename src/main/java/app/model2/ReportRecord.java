/*
 * Public mutable fields for one record's title, url, author, dimensions, size, MIME type, count
 * and flag.
 */
package app.model2;

public class ReportRecord {
    public String title;
    public String url;
    public String author;
    public int width;
    public int height;
    public int size;
    public String mimeType;
    public int count;
    public boolean enabled;
}
