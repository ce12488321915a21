package emojiitems;

import android.view.View;

import app.feed.model.FeedItemType;

/** A row of the emoji list with a text that may be tapped. */
public class SimpleClickItem implements FeedItemType {
    public CharSequence text;
    public View.OnClickListener clickListener;

    public SimpleClickItem(CharSequence text, View.OnClickListener clickListener) {
        this.text = text;
        this.clickListener = clickListener;
    }

    @Override
    public int getType() {
        return 6;
    }
}
