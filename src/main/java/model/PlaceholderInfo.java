package model;

/** The payload of a list entry that only holds a place in the list. */
public class PlaceholderInfo {
}
