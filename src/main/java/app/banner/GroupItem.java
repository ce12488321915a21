package app.banner;

/**
 * One item of a banner config group: the group's key, and the item's name, content and value.
 */
public class GroupItem {
    public String groupKey;
    public String name;
    public String content;
    public String value;
}
