/*
 * Forwards beam activity notifications to the live room view on the presenter's handler. Only
 * results of type 1 carrying a BeamActivityNotifyMessage are posted; all others are dropped.
 */
package com.galvatix.video.chat.presenter.roomlevel;

import com.app.immsg.msg.BeamActivityNotifyMessage;

import app.live.view2.LiveRoomView;

import app.media2.ResultCallback;

public class BeamActivityListener implements ResultCallback {
    public final RoomLevelPresenter presenter;

    public BeamActivityListener(RoomLevelPresenter roomLevelPresenter) {
        this.presenter = roomLevelPresenter;
    }

    @Override
    public void onResult(final int i, final Object obj) {
        if (i == 1 && (obj instanceof BeamActivityNotifyMessage)) {
            // presenter.handler is set in RoomLevelPresenter.bindView, so results must arrive
            // after that call.
            this.presenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The view is read when the runnable runs, not when the result arrives, so a
                    // null view at that point skips delivery.
                    LiveRoomView view = presenter.view;
                    if (view != null) {
                        view.onRongMessageSent((BeamActivityNotifyMessage) obj);
                    }
                }
            });
        }
    }
}
