package callback;

import app.livechat.LiveRoomFragment3;

/** Closes the room's tip popup a while after it was shown. */
public class TipPopupDismissTask implements Runnable {
    public final LiveRoomFragment3 fragment;
    public final int tag;

    public TipPopupDismissTask(LiveRoomFragment3 fragment, int tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (fragment.tipPopup != null && fragment.tipPopup.isShowing()) {
            fragment.tipPopup.dismiss();
        }
    }
}
