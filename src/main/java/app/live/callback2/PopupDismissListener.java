/*
 * Clears the live room fragment's popup reference when the popup window is dismissed, so the host
 * stops holding the closed window.
 */
package app.live.callback2;

import android.widget.PopupWindow;

import app.livechat.LiveRoomFragment3;

public class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final LiveRoomFragment3 host;

    public PopupDismissListener(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.popup = null;
    }
}
