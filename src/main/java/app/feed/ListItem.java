package app.feed;

/** A card to insert into the home feed: its type, the position it goes to and the card's data. */
public class ListItem {
    public int type;
    public String order;
    public Object data;
}
