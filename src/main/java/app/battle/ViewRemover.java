/*
 * Takes a floating tip off the overlay once it has been shown; a tip already removed is left
 * alone.
 */
package app.battle;

import android.view.View;

public class ViewRemover implements Runnable {
    public final PropEffectOverlay overlay;
    public final View view;

    public ViewRemover(PropEffectOverlay overlay, View view) {
        this.overlay = overlay;
        this.view = view;
    }

    @Override
    public void run() {
        if (overlay.overlayContainer != null && view.getParent() == overlay.overlayContainer) {
            overlay.overlayContainer.removeView(view);
        }
    }
}
