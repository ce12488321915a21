/*
 * Gift panel listener for a live room fragment: hiding the panel resumes the fragment's act
 * presenter when one exists, and showing it does nothing.
 */
package app.live.callback2;

import app.gift.GiftPanelEvents;

import app.livechat.LiveRoomFragment3;

public class ActResumeListener implements GiftPanelEvents {

    public final LiveRoomFragment3 host;

    public ActResumeListener(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void onHide() {
        if (host.actPresenter != null) {
            host.actPresenter.onResume();
        }
    }

    @Override
    public void onShow(int position) {
    }
}
