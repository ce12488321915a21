/*
 * Reacts to a finished request for one feed item: when the result code equals 0x01, it posts a
 * runnable built from this callback, the item and the value 14 to the main thread, and it ignores
 * all other codes.
 */
package emoji;

import app.feed.model.FeedItem;
import app.media2.ResultCallback;
import app.obvidex.EllatiaTask;
import app.async.MainHandler;
import emoji.adapter.EmojiAdapter;

public class ExpiryCallback implements ResultCallback {

    public final EmojiAdapter owner;
    public final FeedItem task;

    public ExpiryCallback(EmojiAdapter owner, FeedItem item) {
        this.owner = owner;
        this.task = item;
    }

    @Override
    public void onResult(int errorCode, Object payload) {
        if (errorCode == 0x01) {
            MainHandler.post(new EllatiaTask(this, task, 14));
        }
    }
}
