/*
 * Chains GoldCardView animations: when the watched animation ends, it starts the card's scale
 * animation, and it ignores start and repeat events.
 */
package app.dialog3;

import android.view.animation.Animation;

public class AnimationEndListener implements Animation.AnimationListener {
    public final GoldCardView owner;

    public AnimationEndListener(GoldCardView goldCardView) {
        owner = goldCardView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.showScaleAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
