/*
 * Plain mutable data holder of an enabled flag, several strings and a level.
 */
package app.ranking;

public class Record {
    public boolean enabled;
    public String title;
    public String subtitle;
    public int level;
    public String note;
    public String source;
    public String id;
}
