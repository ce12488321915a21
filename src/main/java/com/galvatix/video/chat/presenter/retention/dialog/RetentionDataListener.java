/*
 * Receives the retention data response for LiveRetentionDialog and binds its two cards on the main
 * thread. onResult reposts onto the dialog's mainHandler. The runnable takes the first child of
 * each of the first two tracker pages and passes them to bindCard for the first and second card.
 */
package com.galvatix.video.chat.presenter.retention.dialog;

import app.media2.ResultCallback;

import java.util.List;

import app.profile.ResourceInfo;

import app.cache4.PageEntry;

public class RetentionDataListener implements ResultCallback {
    public final LiveRetentionDialog dialog;

    public RetentionDataListener(LiveRetentionDialog liveRetentionDialog) {
        this.dialog = liveRetentionDialog;
    }

    @Override
    public void onResult(final int type, final Object obj) {
        this.dialog.mainHandler.post(new Runnable() {
            public void run() {
                // Nothing is bound when the dialog's cancelable flag is set, or when the result is
                // not type 1 carrying a ResourceInfo.
                if (!dialog.cancelable) {
                    if (type == 1 && (obj instanceof ResourceInfo)) {
                        List<PageEntry> list = ((ResourceInfo) obj).trackers;
                        if (list != null) {
                            int size = list.size();
                            if (size != 0) {
                                // A page with no children leaves its card INVISIBLE, as set in
                                // initView. For example, three pages bind only the first two
                                // cards, and one page binds only the first card.
                                if (size > 0 && ((PageEntry) list.get(0)).children.size() > 0) {
                                    LiveRetentionDialog liveRetentionDialog = dialog;
                                    LiveRetentionDialog.bindCard(liveRetentionDialog, liveRetentionDialog.firstCardView, ((PageEntry) list.get(0)).children.get(0));
                                }
                                if (size > 1 && ((PageEntry) list.get(1)).children.size() > 0) {
                                    LiveRetentionDialog liveRetentionDialog = dialog;
                                    LiveRetentionDialog.bindCard(liveRetentionDialog, liveRetentionDialog.secondCardView, ((PageEntry) list.get(1)).children.get(0));
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
