/*
 * Posted with a delay by PropEffectOverlay.showHammerEffect. When it runs, it clears the overlay's
 * busy flag and hides the effect image if one is set.
 */
package app.battle;

import android.view.View;

/**
 * Runnable to hide effect overlay after a delay.
 */
public class HideEffectTask implements Runnable {
    public final PropEffectOverlay owner;

    public HideEffectTask(PropEffectOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.busy = false;
        if (owner.effectImage != null) {
            owner.effectImage.setVisibility(View.GONE);
        }
    }
}
