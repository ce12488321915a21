/*
 * Runnable that builds a popup anchored to the given view, stores it in the adapter's dialog field
 * and shows it at the top centre of the adapter's container.
 */
package app.animation5;

import android.view.Gravity;
import android.view.View;

import app.widget.EventPopupWindow;

import com.tellevio.animation.svga.LMSvgaAnimationPlayAdapter;

public class ShowPopupTask implements Runnable {
    public final LMSvgaAnimationPlayAdapter adapter;
    public final View view;

    public ShowPopupTask(LMSvgaAnimationPlayAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void run() {
        // -1 and -2 are the layout constants for match-parent width and wrap-content height.
        adapter.dialog = new EventPopupWindow(view, -1, -2, false);
        // With touch, outside touch and focus all off, the popup does not take input away from the
        // screen beneath it.
        adapter.dialog.setTouchable(false);
        adapter.dialog.setOutsideTouchable(false);
        adapter.dialog.setFocusable(false);
        adapter.dialog.update();
        // Kind 0 makes DismissHandler null adapter.dialog, so the field is cleared once this popup
        // is dismissed.
        adapter.dialog.setOnDismissListener(new DismissHandler(adapter, 0));
        adapter.dialog.showAtLocation(adapter.container, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
    }
}
