/*
 * Clears the host view after a render finishes by giving it an empty DrawingData and redrawing;
 * the view must be non-null when this runs.
 */
package jalvivel.playback;

import app.drawing.DrawingData;

public class ResetViewTask implements Runnable {
    public final GiftAnimationHost owner;

    public ResetViewTask(GiftAnimationHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.setGiftData(new DrawingData(), false);
        this.owner.view.refreshFrame();
    }
}
