/*
 * Receives the result of the vote request sent by bindView and hands it to the presenter through
 * presenter.handler, so the view update runs on that handler's looper, and destroy can still drop
 * it.
 */
package com.galvatix.video.chat.presenter.vote;

import app.media2.ResultCallback;
import app.payload.Catalog;

public class VoteInfoCallback implements ResultCallback {
    public final LMLiveVotePresenter presenter;

    public VoteInfoCallback(LMLiveVotePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(final int code, final Object ret) {
        // Only code 1 with a Catalog payload is used; any other result is ignored.
        if (code == 1 && ret instanceof Catalog) {
            presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (presenter.drabeVan ==
                            null || !presenter.drabeVan.isActivityAlive
                            ()) {
                        return;
                    }
                    final Catalog voteInfoBean = (Catalog) ret;
                    // A vote with zero or negative remaining seconds is dropped, so the panel is
                    // never shown for it.
                    if (voteInfoBean.totalPages <= 0) {
                        return;
                    }
                    presenter.refreshVoteView(voteInfoBean);
                }
            });
        }
    }
}
