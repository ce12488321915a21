package app.order2;

/** An empty slot in a paged item list, drawn as a blank cell. */
public class EmptyItem {
}
