/*
 * Reacts to the result of a request made for one feed item by posting a follow-up runnable that
 * carries the item onto the main thread.
 */
package emoji;

import app.chat.input2.DispatchRunnable;
import app.feed.model.FeedItem;
import app.media2.ResultCallback;
import app.async.MainHandler;
import emoji.adapter.EmojiAdapter;

public class CompleteCallback implements ResultCallback {

    public final EmojiAdapter owner;
    public final FeedItem task;

    public CompleteCallback(EmojiAdapter owner, FeedItem item) {
        this.owner = owner;
        this.task = item;
    }

    @Override
    public void onResult(int errorCode, Object payload) {
        // Only result code 0x01 schedules the runnable; every other code is dropped, and the
        // payload is never read.
        if (errorCode == 0x01) {
            MainHandler.post(new DispatchRunnable(this, task, 3));
        }
    }
}
