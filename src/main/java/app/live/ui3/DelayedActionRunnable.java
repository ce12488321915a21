/*
 * Runnable posted by the live room activity with an action type fixed at construction. Type 0
 * finishes the activity. Every other type looks at the activity's mode and pending chat state, and
 * then either refreshes the room chat fragment or sends the pending chat text to its target. The
 * activity's fields are read only when the runnable runs, not when it is created.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.live.room.BaseActivity;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveRoomFragment2;
import app.main.LiveRoomActivity;

/**
 * Delayed action of the {@link LiveRoomActivity}: type 0 finishes the activity,
 * any other type refreshes the chat or sends the pending chat text.
 */
public final class DelayedActionRunnable implements Runnable {

    /** Selects which action to run. */
    public final int actionType;

    /** Reference to the owning activity. */
    public final LiveRoomActivity activity;

    public DelayedActionRunnable(LiveRoomActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Only type 0 has its own case, so any other value, such as 1 or -5, takes the default
        // branch.
        switch (actionType) {
            case 0: {
                BaseActivity host = activity;
                String unused = LiveRoomActivity.LOG_TAG;
                host.finish();
                return;
            }
            default: {
                LiveRoomActivity host = activity;
                // Mode 16 with a non-empty extra wins over the send path, and any pending text is
                // left untouched for a later run.
                if (host.liveMode == 16 && !TextUtils.isEmpty(host.modeExtra)) {
                    LiveRoomFragment2 chat = host.roomFragment;
                    if (chat != null) {
                        chat.refresh(true);
                    }
                } else if (!TextUtils.isEmpty(host.pendingChatText)
                        && !TextUtils.isEmpty(host.getPendingChatTarget())) {
                    AbstractLiveChatFragment chat = host.roomFragment;
                    if (chat != null) {
                        chat.sendMessage(host.pendingChatText, host.getPendingChatTarget());
                    }
                    // The pending text is cleared even when no chat fragment exists, so in that
                    // case it is dropped rather than sent later.
                    host.pendingChatText = "";
                }
                return;
            }
        }
    }
}
