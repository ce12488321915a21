package com.galvatix.video.chat.presenter.nonsignhosttask;

import android.view.View;

/**
 * The task panel of a host without a signed contract in the live room. The guide that comes with
 * the first task list is hidden again a while after it was shown.
 */
public class LiveSyteMexTaskPresenter {
    public View guideView;

    /** Runs 5 s after the first task list was shown: the guide goes away. */
    public static void onTaskTick(LiveSyteMexTaskPresenter presenter) {
        if (presenter.guideView != null) {
            presenter.guideView.setVisibility(View.GONE);
        }
    }
}
