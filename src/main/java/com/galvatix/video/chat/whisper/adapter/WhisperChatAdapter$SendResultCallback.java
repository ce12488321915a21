/*
 * Carries the target user, their id and the requested action, and hands the result code to a
 * runnable posted through MainHandler, which then builds the local notice or shows the failure
 * toast.
 */
package com.galvatix.video.chat.whisper.adapter;

import callback.ResultCallback;

import app.async.MainHandler;

import com.beldetia.letter.data.UserInfo;

public class WhisperChatAdapter$SendResultCallback implements ResultCallback {
    public final int action;
    public final UserInfo user;
    public final String userId;

    public WhisperChatAdapter$SendResultCallback(WhisperChatAdapter adapter, UserInfo userInfo, String uid, int status) {
        this.user = userInfo;
        this.userId = uid;
        this.action = status;
    }

    @Override
    public void onResult(int code, Object result) {

        MainHandler.post(new WhisperChatAdapter$SendResultRunnable(this, code));
    }
}
