package app.item;

/** A text entry handed on to be dispatched: its value. */
public class ListItem {
    public String value;
}
