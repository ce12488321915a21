package app.util;

/** Marks a callback that an item request hands its result to; ItemFilterCallback is one. */
public interface ItemListener {
    /** The item the request loaded, or null when it failed. */
    void onItemLoaded(Object item);
}
