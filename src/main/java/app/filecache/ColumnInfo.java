/*
 * Holds one SQL column's name, type and constraint flags, which FileCacheDbHelper.onCreate reads
 * to write a CREATE TABLE clause.
 */
package app.filecache;

public class ColumnInfo {

    public String name;
    public String type;
    public boolean primaryKey;
    public boolean notNull;
    public boolean autoIncrement;

    /**
     * Makes a plain nullable column with no key flags.
     */
    public ColumnInfo(String name, String type) {
        this.name = name;
        this.type = type;
        this.primaryKey = false;
        this.notNull = false;
        this.autoIncrement = false;
    }

    public ColumnInfo(String name, String type, boolean primaryKey, boolean notNull) {
        this.name = name;
        this.type = type;
        this.primaryKey = primaryKey;
        this.notNull = notNull;
        this.autoIncrement = false;
    }
}
