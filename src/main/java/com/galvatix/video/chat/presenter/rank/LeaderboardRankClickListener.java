package com.galvatix.video.chat.presenter.rank;

import app.leaderboard.FlashBanner;

/** The leaderboard banner's click listener: a tapped rank opens its link in the presenter's room. */
public class LeaderboardRankClickListener implements FlashBanner.FlashClickListener {
    public final LearerBoardRankPresenter this$0;

    public LeaderboardRankClickListener(LearerBoardRankPresenter presenter) {
        this$0 = presenter;
    }
}
