/*
 * Runs as the main-thread step of a forbid request: code 1 builds a ForbidSpeakMsgContent marked
 * as the current user's own and already checked by the server, then publishes it on the
 * MessageBus; any other code shows a toast instead.
 */
package com.galvatix.video.chat.whisper.adapter;

import app.session.UserManager;

import app.event.MessageBus;
import app.core3.AppManager;
import app.util3.ToastUtils;

import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.plusme.live.R;

public class WhisperChatAdapter$SendResultRunnable implements Runnable {
    public final WhisperChatAdapter$SendResultCallback callback;
    public final int code;

    public WhisperChatAdapter$SendResultRunnable(WhisperChatAdapter$SendResultCallback sendResultCallback, int code) {
        this.callback = sendResultCallback;
        this.code = code;
    }

    @Override
    public void run() {
        if (this.code == 1) {

            // A null user ends silently: the request went through, but no notice is published and
            // no toast appears.
            if (this.callback.user == null) {
                return;
            }
            // Target account, avatar and id come from the callback, together with the action
            // passed to sendMessage; the acting uid and nickname are the current session user's.
            ForbidSpeakMsgContent banMsg = new ForbidSpeakMsgContent(
                    this.callback.user.account, this.callback.user.avatarUrl, this.callback.userId,
                    "", this.callback.action, 1,
                    UserManager.instance.getUid(),
                    UserManager.instance.getCurrentUser().nickname,
                    0);
            banMsg.setIsMine(true);
            banMsg.setCheckedByServer(1);
            MessageBus.getDefault().post(banMsg);

            return;
        }
        ToastUtils.showToast(AppManager.getAppContext(), R.string.gu, 0);
    }
}
