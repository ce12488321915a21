/*
 * Touch listener bound to a VIP level fragment that consumes every touch without acting on it.
 */
package app.dialog.listener;

import android.view.MotionEvent;
import android.view.View;

import app.live.chat.VipLevelFragment;

public class RoomTouchListener implements View.OnTouchListener {
    public final VipLevelFragment fragment;

    public RoomTouchListener(VipLevelFragment vipLevelFragment) {
        this.fragment = vipLevelFragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true marks each event as handled, so the view's own onTouchEvent never
        // receives it.
        return true;
    }
}
