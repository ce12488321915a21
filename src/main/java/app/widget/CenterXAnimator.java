/*
 * Moves the owner's first ball sideways on every frame, to centerX plus maxOffset times the
 * animated value, and then calls invalidate so the view redraws the new position.
 */
package app.widget;

import android.animation.ValueAnimator;

public class CenterXAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final BouncingBallView owner;

    public CenterXAnimator(BouncingBallView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float anim = (float)animation.getAnimatedValue();
        float newX = this.owner.centerX + (this.owner.maxOffset * anim);
        this.owner.ballOne.setCenterX(newX);
        this.owner.invalidate();
    }
}
