/*
 * Callback installed on a WatchLiveRank that keeps a reference to the WatchNortaLioPresenter that
 * created it in bindView.
 */
package com.galvatix.video.chat.presenter.nortalio.watchlive;

import watchrank.WatchLiveRank;

public class WatchNortaLioListener implements WatchLiveRank.Callback {
    public final WatchNortaLioPresenter presenter;

    public WatchNortaLioListener(WatchNortaLioPresenter p) {
        this.presenter = p;
    }
}
