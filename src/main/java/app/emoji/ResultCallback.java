/*
 * A callback that receives a list of feed entries as a result.
 */
package app.emoji;

import feeditem.FeedItem;

import java.util.List;

public interface ResultCallback {
    void onResults(List<FeedItem.Entry> list);
}
