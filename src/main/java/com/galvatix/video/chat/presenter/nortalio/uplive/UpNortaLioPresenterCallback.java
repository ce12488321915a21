package com.galvatix.video.chat.presenter.nortalio.uplive;

import app.nortalio.NortaLioState;

/** Hears the ranked PK entry's state for the presenter. */
public class UpNortaLioPresenterCallback implements NortaLioState.Listener {
    public final UpNortaLioPresenter outer;

    public UpNortaLioPresenterCallback(UpNortaLioPresenter outer) {
        this.outer = outer;
    }

    @Override
    public void onStateChanged(int state, boolean changed, NortaLioState source) {
        outer.onRankStateChanged(state, changed);
    }
}
