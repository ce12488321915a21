/*
 * Drives an overlay's progress bar from countdown ticks, showing whole seconds remaining, then
 * clears the bar and hides the overlay when the countdown ends.
 */
package app.overlay3;

import app.util.CountdownTimer;

public class CountdownListener implements CountdownTimer.TickListener {
    public final OverlayView overlay;

    public CountdownListener(OverlayView view) {
        this.overlay = view;
    }

    @Override
    public void onTick(long millisRemaining) {
        // The cast applies before the division, so 4500 ms becomes 4500 / 1000 = 4; the remainder
        // is dropped.
        int seconds = (int)millisRemaining / 1000;
        this.overlay.progressBar.setProgress(seconds);
    }

    @Override
    public void onFinish() {
        this.overlay.progressBar.setProgress(0);
        this.overlay.hide();
    }
}
