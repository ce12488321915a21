package emojiitems;

import app.feed.model.FeedItemType;

/** A row of the emoji list that shows only a title. */
public class SimpleTitleItem implements FeedItemType {
    public CharSequence title;

    public SimpleTitleItem(CharSequence title) {
        this.title = title;
    }

    @Override
    public int getType() {
        return 5;
    }
}
