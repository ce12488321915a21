/*
 * On result code 1 only, posts to the main thread a DispatchRunnable built from this forwarder,
 * the FeedItem and the value 2; other codes and the value argument are ignored.
 */
package app.banner.events;

import emoji.adapter.EmojiAdapter;

import app.feed.model.FeedItem;

import app.async.MainHandler;

import app.chat.input2.DispatchRunnable;

import app.media2.ResultCallback;

public class EventForwarder implements ResultCallback {
    public final FeedItem data;
    public final EmojiAdapter target;

    public EventForwarder(EmojiAdapter target, FeedItem data) {
        this.target = target;
        this.data = data;
    }

    @Override
    public void onResult(int code, Object value) {
        if (code == 1) {
            MainHandler.post(new DispatchRunnable(this, data, 2));
        }
    }
}
