package com.galvatix.video.chat.presenter.telnevel;

/**
 * The live room's timed event part, as its H5 pages reach it: the time text they show and the
 * notifications they send.
 */
public interface ITelneVelPresenter {
    String getTimeContent();

    void onH5Notification();

    void handleH5Notification();
}
