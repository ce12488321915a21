package app.feed.model;

public class ItemTypeThree implements FeedItemType {
    public FeedPage feed;

    @Override
    public int getType() {
        return 3;
    }
}
