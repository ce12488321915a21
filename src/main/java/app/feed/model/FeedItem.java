/*
 * Holds one parsed feed entry: text, links, kind and timing that the page parser fills in, plus UI
 * state flags that start false and are set later, for example when a page is marked read.
 */
package app.feed.model;

public class FeedItem implements FeedItemType {
    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    public int kind;
    public boolean pinned;
    public long duration;
    public long loadedAt;
    public boolean read = false;
    public boolean selected = false;
    public boolean expanded = false;

    public boolean enabled;
    public String badgeText;
    public String badgeColor;
    public boolean alternate;

    public boolean isKindThree() {
        return this.kind == 3;
    }

    @Override
    public int getType() {
        // Type code 1 tells a single entry apart from the page wrappers, which report 2 and 3.
        return 1;
    }
}
