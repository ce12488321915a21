package app.tabs;

/** One tab of a panel: its place, title, picture, description (or link) and id. */
public class TabItem2 {
    public int index;
    public String id;
    public String title;
    public String imageUrl;
    public String desc;
}
