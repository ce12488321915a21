/*
 * Holds three string fields, all null until a caller sets them.
 */
package app.filter.download;

public class ActionRecord {
    public String id;
    public String key;
    public String label;
}
