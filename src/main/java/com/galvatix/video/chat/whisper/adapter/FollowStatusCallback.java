/*
 * Turns the result of a user lookup into a toggle update. On result code 1 with a non-null
 * profile, it posts a task to the adapter's handler. That task tells the adapter's chat listener,
 * if any, whether the profile's status is non-zero.
 */
package com.galvatix.video.chat.whisper.adapter;

import app.session.UserProfile;

import app.chat.listener.OnToggleListener;

import callback.ResultCallback;

public class FollowStatusCallback implements ResultCallback {

    public final WhisperChatAdapter adapter;

    public FollowStatusCallback(final WhisperChatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(final int n, final Object o) {
        // Any code other than 1, or a null profile, ends here and no listener is called.
        if (n != 1) {
            return;
        }
        final UserProfile userProfile = (UserProfile)o;
        if (userProfile == null) {
            return;
        }
        this.adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                OnToggleListener listener = FollowStatusCallback.this.adapter.chatListener;
                if (listener != null) {
                    listener.onToggled(userProfile.status != 0);
                }
            }
        });
    }
}
