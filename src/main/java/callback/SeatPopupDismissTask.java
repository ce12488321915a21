package callback;

import app.livechat.LiveRoomFragment3;

/** Closes the seat tip popup a while after it was shown. */
public class SeatPopupDismissTask implements Runnable {
    public final LiveRoomFragment3 fragment;

    public SeatPopupDismissTask(LiveRoomFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.seatTipPopup != null && fragment.seatTipPopup.isShowing()) {
            fragment.seatTipPopup.dismiss();
        }
        fragment.seatTipPopup = null;
    }
}
