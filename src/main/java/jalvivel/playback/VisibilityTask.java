/*
 * Runnable posted to the host handler that shows or hides the host view, and does nothing when the
 * host has no view.
 */
package jalvivel.playback;

import android.view.ViewGroup;

public class VisibilityTask implements Runnable {
    public final GiftAnimationHost owner;
    public final boolean visible;

    public VisibilityTask(GiftAnimationHost owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        ViewGroup view = this.owner.view;
        if(view == null) {
            return;
        }

        if(this.visible) {
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a hidden view still keeps its layout
            // space.
            view.setVisibility(0);
            return;
        }

        view.setVisibility(4);
    }
}
