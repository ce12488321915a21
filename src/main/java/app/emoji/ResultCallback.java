package app.emoji;

import app.feed.FeedItem;

import java.util.List;

public interface ResultCallback {
    void onResults(List<FeedItem.Entry> list);
}
