/*
 * Closes the purchase dialog when a press lands above its root layout, and never consumes the
 * touch.
 */
package app.popup3;

import android.view.MotionEvent;
import android.view.View;

import app.follow3.GoodsPurchaseDialog;

/**
 * 触摸外部关闭监听
 */
public class OutsideTouchListener implements View.OnTouchListener {

    public final GoodsPurchaseDialog owner;

    public OutsideTouchListener(GoodsPurchaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The press's screen Y is compared with rootLayout.getTop(). Returning false passes the
        // event on.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getRawY() < owner.rootLayout.getTop()) {
            owner.dismiss();
        }
        return false;
    }
}
