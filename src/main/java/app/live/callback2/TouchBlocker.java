/*
 * Touch listener for a live player fragment. While the panel is shown, it calls bindUserInfo with
 * null and lets the touch pass through; otherwise it consumes every touch.
 */
package app.live.callback2;

import android.view.MotionEvent;
import android.view.View;

import app.livechat.LivePlayerFragment;

public class TouchBlocker implements View.OnTouchListener {

    public final LivePlayerFragment host;

    public TouchBlocker(LivePlayerFragment host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (host.panelShown) {
            host.bindUserInfo(null);
            return false;
        }
        return true;
    }
}
