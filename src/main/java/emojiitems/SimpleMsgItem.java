package emojiitems;

import app.feed.model.FeedItemType;

/** A row of the emoji list that shows a message. */
public class SimpleMsgItem implements FeedItemType {
    public CharSequence message;

    public SimpleMsgItem(CharSequence message) {
        this.message = message;
    }

    @Override
    public int getType() {
        return 7;
    }
}
