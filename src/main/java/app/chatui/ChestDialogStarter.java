/*
 * Runnable that decides whether the next queued chest dialog may be shown for a BonusQueueManager
 * and, if so, builds and shows it. It falls back to host.reset() when the activity is finishing,
 * when the queue listener refuses, or when the dialog slot cannot be acquired. On success it
 * stores the new dialog on the host and notifies the listener.
 */
package app.chatui;

import android.app.Activity;

import app.chat.join.DialogSlot;

import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.ChatListener;
import com.galvatix.video.chat.ChestDialog;

public class ChestDialogStarter implements Runnable {

    public final BonusQueueManager host;

    public ChestDialogStarter(BonusQueueManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The host context is cast to Activity, so it must be one.
        if (((Activity) host.context).isFinishing()) {
            host.reset();
            return;
        }

        boolean allowed = false;
        BonusQueueManager.QueueListener listener = host.listener;
        // A missing listener means nothing can veto the dialog.
        if (listener == null || listener.canShow()) {
            allowed = true;
        }
        if (allowed) {
            DialogSlot source = host.source;
            if (source != null && source.tryAcquire(host)) {
                ChatListener chatListener = new ChatListener(host);
                ChestDialog dialog = new ChestDialog(host.context);
                dialog.item = host.currentItem;
                dialog.listener = chatListener;
                // The dialog receives its own dismiss and show events.
                dialog.dismissListener = dialog;
                dialog.showListener = dialog;
                host.chestDialog = dialog;
                dialog.showDialog();
                if (host.listener != null) {
                    host.listener.onShow();
                }
                return;
            }
        }
        host.reset();
    }
}
