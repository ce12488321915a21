package app.live.callback2;

import android.text.TextUtils;

import app.livechat.AbstractLiveChatFragment;
import app.util3.ToastUtils;

import callback.ResultCallback;

import presenter.ChatListener;

/**
 * Forwards a room's events to its chat fragment: the appraise panel starts the live through the
 * owner, and a report's answer is shown to the user on the owner's main thread.
 */
public final class EventForwarder implements ResultCallback, ChatListener {
    public final AbstractLiveChatFragment owner;

    public EventForwarder(AbstractLiveChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final int code, final Object data) {
        if (!(data instanceof String) || TextUtils.isEmpty((String) data)) {
            return;
        }
        owner.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (owner.getContext() != null) {
                    ToastUtils.showToastText(owner.getContext(), (String) data, 0);
                }
            }
        });
    }
}
