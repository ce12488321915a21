/*
 * Plain data holder for a title, a subtitle and a count, with no logic.
 */
package json.model;

public class ItemData {

    public String title;
    public String subtitle;
    public int count;

}
