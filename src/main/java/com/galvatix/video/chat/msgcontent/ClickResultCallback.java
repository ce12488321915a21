/*
 * Receives the result of the follow request that SendFollowerClickListener sends.
 */
package com.galvatix.video.chat.msgcontent;

import events.EventHub;
import app.dialog20.ValueCallback2;
import livechat.ChatEvents;

public class ClickResultCallback implements ValueCallback2 {
    public final SendFollowerClickListener clickListener;

    public ClickResultCallback(SendFollowerClickListener sendFollowerClickListener) {
        this.clickListener = sendFollowerClickListener;
    }

    @Override
    public void onSuccess(Object result, boolean followed) {
        // Success posts a ReenableClickRunnable to the chat controller's handler, so the views
        // change on that handler's thread.
        this.clickListener.holder.controller.handler.post(new ReenableClickRunnable(this));
    }

    @Override
    public void onError(Object result, boolean followed) {
        // An error does not re-enable the prompt. It publishes a FollowEvent with the followed
        // flag and the host's id and name on the event hub.
        EventHub.getInstance().post(new ChatEvents.FollowEvent(followed, this.clickListener.content.getHostId(), this.clickListener.content.getName()));
    }
}
