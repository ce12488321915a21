/*
 * Handles the PK result from a NortaLioSession tick and opens the end dialog through
 * UpNortaLioPresenter, waiting five seconds first when the opponent left. When the user is online
 * and extra info is present, it also posts a rank system message to the live room.
 */
package com.galvatix.video.chat.presenter.nortalio.uplive;

import livechat.LiveRoomRankPkCallback;
import app.syverio.RankFormatter;
import app.syverio.NortaLioSession;
import app.res.ResourceProvider;

import com.app.immsg.bean.RendaBexUserData;
import com.app.immsg.msg.SystemMsgContent;
import com.plusme.live.R;

public class UpNortaLioListener implements NortaLioSession.TickListener {
    public final UpNortaLioPresenter presenter;

    public UpNortaLioListener(UpNortaLioPresenter p) {
        this.presenter = p;
    }

    @Override
    public void showPkResult(RendaBexUserData data, boolean opponentLeft) {
        if (opponentLeft) {
            presenter.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UpNortaLioPresenter.showEndDialog(presenter, data);
                }
            }, 5000L);
        } else {
            UpNortaLioPresenter.showEndDialog(presenter, data);
        }
        // These checks guard the cast and the field reads below. The message is built only when
        // extraInfo exists, and its width and height are passed to RankFormatter.
        if (data.online && presenter.callback != null && data.extraInfo != null) {
            String msg = ResourceProvider.getInstance()
                .getFormattedString(R.string.iad, RankFormatter.formatRank(data.extraInfo.width, data.extraInfo.height));

            // The cast assumes presenter.callback is a LiveRoomRankPkCallback. Any other type
            // throws ClassCastException.
            LiveRoomRankPkCallback callback = (LiveRoomRankPkCallback) presenter.callback;
            // Nothing is sent once the room's activity is no longer alive.
            if (callback.liveRoom.isActivityAlive()) {
                callback.liveRoom.onRongMessageSent(new SystemMsgContent(msg));
            }
        }
    }
}
