package callback;

import app.livechat.LiveRoomFragment3;

/** Closes the room's guide popup a while after it was shown. */
public class GuidePopupDismissTask implements Runnable {
    public final LiveRoomFragment3 fragment;
    public final int tag;

    public GuidePopupDismissTask(LiveRoomFragment3 fragment, int tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (fragment.guidePopup != null && fragment.guidePopup.isShowing()) {
            fragment.guidePopup.dismiss();
        }
        fragment.guidePopup = null;
    }
}
