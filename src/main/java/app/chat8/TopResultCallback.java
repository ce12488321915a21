/*
 * Applies the result of a pin/unpin request on chat settings, always on the main thread. On
 * success it refreshes the stored user, shows a toast and saves the conversation mode. On failure
 * it reverts the local flag and icon and shows the server message or a fallback. Both paths finish
 * by asking the session manager for this user's session.
 */
package app.chat8;

import android.text.TextUtils;

import app.chat3.SessionListManager;
import data.model2.QueueItem;
import app.util3.ToastUtils;
import app.ads.query.ChatMessageManager;
import app.res.ResourceProvider;

import com.beldetia.letter.data.DataController;
import com.plusme.live.R;

public class TopResultCallback implements app.media2.ResultCallback {
    public final ChatSettingActivity activity;

    public TopResultCallback(ChatSettingActivity chatSettingActivity) {
        this.activity = chatSettingActivity;
    }

    @Override
    public void onResult(final int code, final Object payload) {
        this.activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The control is enabled again whatever the outcome, so the user can retry after a
                // failure.
                TopResultCallback.this.activity.topEnabled = true;
                // The payload is read as a String message on both paths, and only the failure path
                // shows it.
                String message = (String) payload;
                if (code == 1) {
                    SessionListManager sessionManager = SessionListManager.Holder.INSTANCE;
                    // The session is looked up by chat type and user id; if none exists, the user
                    // record is not updated.
                    QueueItem sessionItem = sessionManager.conversationStore.getItemByKey(TopResultCallback.this.activity.chatType, TopResultCallback.this.activity.userInfo.userId);
                    if (sessionItem != null) {
                        DataController.getInstance().updateUser(sessionItem.userInfo);
                    }
                    ToastUtils.showToastText(TopResultCallback.this.activity, ResourceProvider.getInstance().getString(R.string.emk), 0);
                    // The saved mode follows the current flag: 1 when pinned, 0 when not.
                    ChatMessageManager.getInstance().setConversationMode(TopResultCallback.this.activity.userInfo.userId, TopResultCallback.this.activity.topped ? 1 : 0);
                    sessionManager.findSessionByUser(TopResultCallback.this.activity.userInfo.userId);
                    return;
                }
                // the request failed: undo the local toggle
                TopResultCallback.this.activity.updateTopIcon(TopResultCallback.this.activity.topped = !TopResultCallback.this.activity.topped);
                // An empty server message is replaced by a stock failure text.
                if (TextUtils.isEmpty(message)) {
                    message = ResourceProvider.getInstance().getString(R.string.emj);
                }
                ToastUtils.showToastText(TopResultCallback.this.activity, message, 0);
                // Runs after the flag is reverted, so the saved mode matches the state shown.
                ChatMessageManager.getInstance().setConversationMode(TopResultCallback.this.activity.userInfo.userId, TopResultCallback.this.activity.topped ? 1 : 0);
                SessionListManager.Holder.INSTANCE.findSessionByUser(TopResultCallback.this.activity.userInfo.userId);
            }
        });
    }
}
