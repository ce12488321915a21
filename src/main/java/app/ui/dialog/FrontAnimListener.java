package app.ui.dialog;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import live.widgets.PulseLoaderView;

/**
 * Raises PulseLoaderView's rightImage above its siblings once the animated value passes 0.3.
 */
public class FrontAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final PulseLoaderView owner;

    public FrontAnimListener(PulseLoaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animator) {
        // The cast requires a float animator; an int-valued animator would throw
        // ClassCastException here.
        float value = (Float) animator.getAnimatedValue();
        if (value > 0.3F) {
            owner.rightImage.bringToFront();
        }

    }
}
