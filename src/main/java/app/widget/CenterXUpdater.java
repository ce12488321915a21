/*
 * Moves the owner's second ball to centerX plus maxOffset times the animated value on each frame;
 * unlike CenterXAnimator, it does not request a redraw itself.
 */
package app.widget;

import android.animation.ValueAnimator;

public class CenterXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BouncingBallView owner;

    public CenterXUpdater(BouncingBallView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float anim = (float)animation.getAnimatedValue();
        float newX = this.owner.centerX + (this.owner.maxOffset * anim);

        this.owner.ballTwo.setCenterX(newX);
    }
}
