package com.galvatix.video.chat.presenter.nortalio.uplive;

import java.util.List;

/**
 * The host's ranked PK part of a live room: its matching state.
 */
public interface IUpNortaLioPresenter {
    boolean isMatching();

    /** The PK state, as PkStates codes it. */
    Object getState();

    void cancelMatch();

    void reset();

    /** The ranked PK entry's title, its three detail lines and its rules. */
    void setPkInfo(String title, String detailSecond, String detailFirst, String detailThird, List<String> rules);

    /** Whether ranked PK is open in this room, whether the host may join, and its time window. */
    void updatePkState(boolean open, boolean enabled, long startTime, long endTime);

    /** The view side of a PK: it reaches the presenter that drives it. */
    class PkViewCallback {
        public final UpNortaLioPresenter presenter;

        public PkViewCallback(UpNortaLioPresenter presenter) {
            this.presenter = presenter;
        }
    }
}
