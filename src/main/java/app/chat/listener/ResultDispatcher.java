/*
 * Moves a request result onto the main thread for a chat navigator, picking the runnable by a type
 * fixed at construction. Type 0 posts a DispatchRunnable in its countdown mode to the navigator's
 * handler. Other types post a ResultRunnable in its status mode to the navigator's main handler,
 * reached through BaseActivity.
 */
package app.chat.listener;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.ui13.ChatNavigator;

public final class ResultDispatcher implements ResultCallback {
    public final int type;
    public final ChatNavigator navigator;

    public ResultDispatcher(ChatNavigator navigator, int i) {
        this.type = i;
        this.navigator = navigator;
    }

    @Override
    public final void onResult(int i, Object obj) {
        switch (this.type) {
            case 0:
                ChatNavigator chatNavigator = this.navigator;
                chatNavigator.handler.post(new DispatchRunnable(chatNavigator, i, obj, 0));
                return;
            default:
                // For non-zero types the navigator must also be a BaseActivity, or this cast
                // fails.
                BaseActivity activity = (BaseActivity) this.navigator;
                activity.mainHandler.post(new ResultRunnable(activity, i, obj, 1));
                return;
        }
    }
}
