/*
 * Scrolls the owner's text on each frame by passing the animated value to setTransX and redrawing
 * with postInvalidate; it does nothing while the owner has no textView.
 */
package app.widget;

import android.animation.ValueAnimator;

public class TransXAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShimmerTextLayout owner;

    public TransXAnimListener(ShimmerTextLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float anim = (float)animation.getAnimatedValue();

        if (this.owner.textView != null) {
            this.owner.textView.setTransX(anim);
            this.owner.textView.postInvalidate();
        }
    }
}
