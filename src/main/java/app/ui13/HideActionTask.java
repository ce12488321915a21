/*
 * Runnable posted to the navigator's host view that hides its action view when no startable game
 * was found.
 */
package app.ui13;

import android.view.View;

public class HideActionTask implements Runnable {

    @Override
    public void run() {
        outer.outer.actionView.setVisibility(View.GONE);
    }

    public final MessageStateListener outer;

    public HideActionTask(MessageStateListener by) {
        this.outer = by;
    }
}
