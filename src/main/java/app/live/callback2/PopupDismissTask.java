/*
 * Runnable built for one of two hosts. With a LiveRoomFragment, it closes that fragment's tip
 * popup if it is showing. With a LiveRoomFragment3, it closes the input helper popup and clears
 * the reference. Each constructor sets the other host to null, and run() picks the path by
 * checking whether roomHost is set.
 */
package app.live.callback2;

import android.widget.PopupWindow;

import app.livechat.LiveRoomFragment;
import app.livechat.LiveRoomFragment3;

public class PopupDismissTask implements Runnable {
    public final LiveRoomFragment3 host;
    /** A LiveRoomFragment whose tip popup this task closes. */
    public final LiveRoomFragment roomHost;

    public PopupDismissTask(LiveRoomFragment3 host) {
        this.host = host;
        this.roomHost = null;
    }

    public PopupDismissTask(LiveRoomFragment roomHost) {
        this.host = null;
        this.roomHost = roomHost;
    }

    @Override
    public void run() {
        // The tip popup reference is kept after dismissing, unlike the input helper reference
        // below.
        if (roomHost != null) {
            PopupWindow tipPopup = roomHost.tipPopup;
            if (tipPopup != null && tipPopup.isShowing()) {
                tipPopup.dismiss();
            }
            return;
        }
        PopupWindow inputHelper = host.inputHelper;
        if (inputHelper != null && (inputHelper.isShowing())) {
            host.inputHelper.dismiss();
            host.inputHelper = null;
        }
    }
}
