package app.ui.dialog;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import live.widgets.PulseLoaderView;

/**
 * Mirror of FrontAnimListener for the left side: brings leftImage to the front once the animated
 * value passes 0.3.
 */
public class OtherFrontAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final PulseLoaderView owner;

    public OtherFrontAnimListener(PulseLoaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        float value = (Float) animator.getAnimatedValue();
        // At 0.3 or below nothing changes. For example, 0.5 moves leftImage forward on every later
        // update.
        if (value > 0.3F) {
            owner.leftImage.bringToFront();
        }

    }
}
