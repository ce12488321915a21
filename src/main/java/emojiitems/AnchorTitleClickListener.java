package emojiitems;

import android.view.View;

import app.feed.model.FeedPage;

import com.beldetia.letter.view.emoji.anchoremoji.AnchorExclusiveEmojoTitleDIYViewHolder;

import emoji.EmojiHost;

/**
 * Click on the count of an anchor's exclusive emoji title: hands the page's code and title to
 * the emoji host.
 */
public class AnchorTitleClickListener implements View.OnClickListener {

    public final AnchorExclusiveEmojoTitleDIYViewHolder holder;
    public final EmojiHost host;
    public final FeedPage feed;

    public AnchorTitleClickListener(AnchorExclusiveEmojoTitleDIYViewHolder holder, EmojiHost host, FeedPage feed) {
        this.holder = holder;
        this.host = host;
        this.feed = feed;
    }

    @Override
    public void onClick(View v) {
        if (host != null && feed != null) {
            host.showMessage(feed.code, feed.title);
        }
    }
}
