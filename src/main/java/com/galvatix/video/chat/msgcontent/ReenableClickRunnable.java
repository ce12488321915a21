/*
 * Restores the follow prompt after a follow request succeeds. It marks the message content
 * clickable again, re-enables the follow button and puts back a drawable on the avatar image.
 */
package com.galvatix.video.chat.msgcontent;

import com.plusme.live.R;

public class ReenableClickRunnable implements Runnable {
    public final ClickResultCallback callback;

    public ReenableClickRunnable(ClickResultCallback clickResultCallback) {
        this.callback = clickResultCallback;
    }

    @Override
    public void run() {
        this.callback.clickListener.content.clickable = true;
        this.callback.clickListener.holder.avatarImage.setClickable(true);
        this.callback.clickListener.holder.avatarImage.setImageResource(R.drawable.cqp);
    }
}
