package app.util;

/** Marks a callback that an item request hands its result to; ItemFilterCallback is one. */
public interface ItemListener {
}
