/*
 * Runnable that passes the presenter's outputUri to the callback's onFilePicked. The Uri is read
 * when run() executes, not at construction, so a value set in between is seen.
 */
package app.chat.listener;

import app.crop2.ShareCallback;
import app.ui13.ChatNavigator;

public class PostResultTask implements Runnable {
    public final ShareCallback callback;
    public final ChatNavigator host;

    public PostResultTask(ChatNavigator activity, ShareCallback callback) {
        super();
        this.host = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onFilePicked(this.host.getPresenter().outputUri);
    }
}
