package com.galvatix.video.chat;

import app.chat.join.DialogSlot;
import app.dialogs.BonusRequest;

/**
 * Hands the events of a shown {@link ChestDialog} back to its queue: the result of opening the
 * chest, and the dismiss that frees the dialog slot and lets the next item be shown.
 */
public class ChatListener {
    public final BonusQueueManager host;

    public ChatListener(BonusQueueManager host) {
        this.host = host;
    }

    public void onResult(BonusQueueManager.BonusItem item, BonusRequest.BonusResult result) {
        if (host.resultCallback != null && item != null && result != null) {
            host.resultCallback.onResult(host.sourceId, result.title);
        }
    }

    public void onDismiss() {
        DialogSlot source = host.source;
        if (source != null) {
            source.release(host);
        }
        host.chestDialog = null;
        if (host.listener != null) {
            host.listener.onDismiss();
        }
        host.reset();
    }
}
