package com.galvatix.video.chat.privatepaylive;

import com.plusme.live.R;

/**
 * Posted from the pay dialog once its placeholder is shown: loads the live's cover into the
 * dialog's avatar on the view's thread.
 */
public final class ConversationStore implements Runnable {
    public final PrivateLivePayDialog dialog;

    public ConversationStore(PrivateLivePayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final PrivatePayLiveBean bean = dialog.bean;
        if (bean == null || dialog.avatarImage == null) {
            return;
        }
        dialog.avatarImage.post(() -> dialog.avatarImage.loadImage(bean.coverUrl, R.drawable.byz));
    }
}
