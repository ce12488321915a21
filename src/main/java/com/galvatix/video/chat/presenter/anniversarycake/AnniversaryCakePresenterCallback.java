package com.galvatix.video.chat.presenter.anniversarycake;

/** Lets the cake dialog reach the presenter that opened it. */
public class AnniversaryCakePresenterCallback implements AnniversaryCakeDialog.DialogListener {
    public final AnniversaryCakePresenter outer;

    public AnniversaryCakePresenterCallback(AnniversaryCakePresenter outer) {
        this.outer = outer;
    }
}
