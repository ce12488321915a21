package app.feed.model;

/** An entry of a feed or emoji list; getType tells the adapter which kind of row shows it. */
public interface FeedItemType {
    int getType();
}
