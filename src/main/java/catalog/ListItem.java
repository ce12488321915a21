package catalog;

/** One entry of a catalog list: its name, its info and a note. */
public class ListItem {
    public String name;
    public ItemInfo info;
    public String note;

    /** The value an entry carries. */
    public static class ItemInfo {
        public String value;
    }
}
