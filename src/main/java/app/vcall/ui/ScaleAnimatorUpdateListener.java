/*
 * Shrinks a seat's animated view as the animator runs. The scale is 1 - 2v/3, so v 0 gives 1, v
 * 0.5 gives about 0.67 and v 1 gives one third.
 */
package app.vcall.ui;

import android.animation.ValueAnimator;

import app.audience.BeamSeatView;

public class ScaleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BeamSeatView holder;

    public ScaleAnimatorUpdateListener(BeamSeatView holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (Float) valueAnimator.getAnimatedValue();
        holder.animView.setScaleX(1.0f - ((2.0f * value) / 3.0f));
        holder.animView.setScaleY(1.0f - ((2.0f * value) / 3.0f));
    }
}
