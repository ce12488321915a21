/*
 * Plain container for a list of key/value string pairs, with no behavior.
 */
package app.feed;

import java.util.ArrayList;

public class FeedList {
    public ArrayList<FeedItem> items;

    public static class FeedItem {
        public String key;
        public String value;
    }
}
