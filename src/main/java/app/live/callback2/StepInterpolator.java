/*
 * Interpolator that ignores its host fragment and rounds progress down to a multiple of one ninth.
 */
package app.live.callback2;

import android.view.animation.Interpolator;

import app.livechat.ChatFragment;

public class StepInterpolator implements Interpolator {
    public final ChatFragment host;

    public StepInterpolator(ChatFragment host) {
        this.host = host;
    }

    // Quantizes the progress into nine discrete steps
    @Override
    public float getInterpolation(float input) {
        // The cast truncates toward zero, so an input of 0.5 gives 4.5, then 4, then 4/9, and 1.0
        // is returned only at full progress.
        return (int) (input * 9.0F) / 9.0F;
    }
}
