/*
 * Result callback that decides whether the navigator shows its action view. It does nothing unless
 * the status is 1 and the navigator is not busy. A GameItem with a non-empty game id and status 0
 * triggers a URL request for the chat target and posts ShowActionTask. Any other value posts
 * HideActionTask.
 */
package app.ui13;

import android.text.TextUtils;

import app.chat.listener.ChatCallbackHandler;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.session.LiveApi;

import java.util.Objects;

public class MessageStateListener implements ResultCallback {


    @Override
    public void onResult(int status, Object value) {
        if (1 != status || outer.busy) {
            return;
        }
        boolean show = false;
        if (value != null && value instanceof GameItem) {
            GameItem game = ((GameItem) value);
            if (!TextUtils.isEmpty(game.gameId) && 0 == game.status) {
                String targetId = outer.chatParams.targetId;
                {
                    Objects.requireNonNull(outer);
                    AppManager.AppService service = AppManager.service;
                    ChatCallbackHandler callback = new ChatCallbackHandler(outer);
                    Objects.requireNonNull((AppServiceImpl) service);
                    // The request result arrives through a ChatCallbackHandler bound to the
                    // navigator.
                    LiveApi.requestUrl(targetId, callback, null);
                }
                outer.hostView.post(new ShowActionTask(this, value));
                show = true;
            }
        }
        if (!show) {
            outer.hostView.post(new HideActionTask(this));
        }

    }

    public final ChatNavigator outer;

    public MessageStateListener(ChatNavigator by) {
        this.outer = by;
    }

}
