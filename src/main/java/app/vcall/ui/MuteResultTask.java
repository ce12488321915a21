/*
 * Applies a mic toggle's answer on the main view thread. Any code other than 1 only shows a
 * message; code 1 updates the current user's seat, the room's full-screen state and the seat
 * status.
 */
package app.vcall.ui;

import android.util.Pair;

import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;

import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.livechat.LiveRoomFragment3;
import app.session.UserManager;

public class MuteResultTask implements Runnable {
    public final MuteResultCallback callback;
    public final int code;

    public MuteResultTask(MuteResultCallback listener, int code) {
        this.callback = listener;
        this.code = code;
    }

    @Override
    public void run() {
        if (code != 1) {
            ViewUtils.showMessage(R.string.jpt, AppManager.application, 0);
            return;
        }

        // Visibility is the inverse of the flag given to onMicToggled, so open true hides the seat
        // and open false shows it.
        boolean isVisible = !callback.mute;
        Pair pair =
                callback.listener.page.findUserPair(UserManager.instance.getToken());

        // A null pair means the current token has no seat, so no seat is refreshed.
        if (pair != null) {
            callback.listener.page.seatList.get((Integer) pair.first).visible = isVisible;
            callback.listener.page.viewAdapter.invalidateItem((Integer) pair.first);
        }

        BaseVcallControl.Callback roomCallback = callback.listener.page.roomCallback;
        if (roomCallback != null) {
            ((LiveRoomFragment3) roomCallback).setFullScreen(isVisible);
        }

        callback.listener.page.sendSeatStatus(8);
    }
}
