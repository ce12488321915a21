/*
 * Closes the gift dialog when a press lands above its bottom panel, while letting every touch
 * continue to other handlers.
 */
package app.popup3;

import android.view.MotionEvent;
import android.view.View;

import app.follow3.GiftSendDialog;

/**
 * 触摸外部关闭监听
 */
public class TouchDismissListener implements View.OnTouchListener {

    public final GiftSendDialog owner;

    public TouchDismissListener(GiftSendDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is checked. The screen Y of the press is compared with
            // bottomPanel.getTop().
            if (event.getRawY() < owner.contentLayout.getTop()) {
                owner.dismiss();
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
