package app.listeners2;

import game.h5.dialog.GameConstants;

import app.ui8.BottomDialog;

public class RetryCallback implements GameConstants.Callback2 {
    public final BottomDialog page;

    public RetryCallback(BottomDialog bottomDialog) {
        this.page = bottomDialog;
    }

    @Override
    public void onComplete() {

        page.expand();
    }
}
