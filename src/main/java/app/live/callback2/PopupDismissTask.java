package app.live.callback2;

import android.widget.PopupWindow;

import app.livechat.LiveRoomFragment3;

public class PopupDismissTask implements Runnable {
    public final LiveRoomFragment3 host;

    public PopupDismissTask(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        PopupWindow inputHelper = host.inputHelper;
        if (inputHelper != null && (inputHelper.isShowing())) {
            host.inputHelper.dismiss();
            host.inputHelper = null;
        }
    }
}
