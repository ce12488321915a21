package com.galvatix.video.chat.presenter.treasurependant;

import timer.ObservableCountdown;

/** The pendant's countdown callback: each tick of the countdown goes to this presenter's boxes. */
public class TreasurePendantListener implements ObservableCountdown.CountdownCallback {
    public final TreasurePendantPresenter presenter;

    public TreasurePendantListener(TreasurePendantPresenter presenter) {
        this.presenter = presenter;
    }
}
