/*
 * Contract that emoji code uses to reach its host: it supplies a name and a token, shows coded
 * messages, reports enabled and loading flags, accepts busy, state and item updates, and keeps
 * FeedPage listeners.
 */
package emoji;

import app.feed.model.FeedItem;
import app.feed.model.FeedPage;

public interface EmojiHost {
    String getName();
    String getToken();
    void showMessage(int code, String msg);
    boolean isEnabled();
    void refresh();
    boolean isLoading();
    void setBusy(boolean busy);
    void setState(int state);
    void setItem(FeedItem item);
    void addListener(FeedPage listener);
    void removeListener(FeedPage listener);
}
