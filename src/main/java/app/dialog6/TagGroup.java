package app.dialog6;

/**
 * A group of tags; TagCache keeps its pending and cached match lists as lists of Tag.
 */
public class TagGroup {

    public static class Tag {
    }
}
