package app.feed.model;

public class ItemTypeTwo implements FeedItemType {
    public FeedPage feed;

    @Override
    public int getType() {
        return 2;
    }
}
