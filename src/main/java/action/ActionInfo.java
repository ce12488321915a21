package action;

/**
 * The payload of a home action card: type 1 is a plain title, 2 opens the feed, 3 the home feed.
 */
public class ActionInfo {
    public int type;
}
