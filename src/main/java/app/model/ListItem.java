package app.model;

/** One entry of an item list: title, subtitle, the link it opens, a count and its type. */
public class ListItem {
    public String title;
    public String subTitle;
    public String link;
    public int count;
    public int type;
}
