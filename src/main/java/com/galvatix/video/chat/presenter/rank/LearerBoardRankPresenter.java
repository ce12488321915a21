package com.galvatix.video.chat.presenter.rank;

import android.text.TextUtils;

import app.leaderboard.BoardFlipView;
import app.live.view2.LiveRoomView;

/** Shows the room's leaderboard in its flip view and answers the view's rank clicks. */
public class LearerBoardRankPresenter implements BoardFlipView.OnRankClickListener {
    public final LiveRoomView roomView;
    public BoardFlipView flipView;
    public String rankText;
    public String rankSubtitle;

    public LearerBoardRankPresenter(LiveRoomView roomView, BoardFlipView flipView) {
        this.roomView = roomView;
        this.flipView = flipView;
        if (flipView != null) {
            flipView.setOnRankClickListener(this);
        }
    }

    public BoardFlipView getBoardView() {
        return flipView;
    }

    /** Turns the board on or off. */
    public void setEnabled(boolean enabled) {
        if (flipView != null) {
            flipView.setSwitch(enabled);
        }
    }

    /** Keeps the rank text of the board's first item and refreshes it. */
    public void updateRank(String text, String subtitle) {
        rankText = text;
        rankSubtitle = subtitle;
        if (flipView == null || flipView.firstItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            flipView.firstItem.text = text;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            flipView.firstItem.subtitle = subtitle;
        }
        flipView.updateRankItem();
        flipView.updateFlipping();
    }
}
