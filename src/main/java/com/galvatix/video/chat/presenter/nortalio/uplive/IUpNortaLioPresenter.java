package com.galvatix.video.chat.presenter.nortalio.uplive;

/**
 * The host's ranked PK part of a live room: its matching state.
 */
public interface IUpNortaLioPresenter {
    boolean isMatching();

    /** The PK state, as PkStates codes it. */
    Object getState();

    void cancelMatch();

    void reset();

    /** The view side of a PK: it reaches the presenter that drives it. */
    class PkViewCallback {
        public final UpNortaLioPresenter presenter;

        public PkViewCallback(UpNortaLioPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
