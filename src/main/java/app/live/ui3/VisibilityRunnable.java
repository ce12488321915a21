/*
 * Runnable that shows or hides the page's root view and progress view together, as chosen at
 * construction. It shows the root before the progress view and hides the progress view before the
 * root.
 */
package app.live.ui3;

import android.view.View;

import app.main.LiveRoomActivity;

public class VisibilityRunnable implements Runnable {

    public final LiveRoomActivity page;
    public final boolean visible;

    public VisibilityRunnable(LiveRoomActivity page, boolean visible) {
        this.page = page;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (visible) {
            page.rootView.setVisibility(View.VISIBLE);
            page.progressView.show();
        } else {
            page.progressView.hide();
            // GONE is used rather than INVISIBLE, so the hidden root takes no layout space.
            page.rootView.setVisibility(View.GONE);
        }
    }
}
