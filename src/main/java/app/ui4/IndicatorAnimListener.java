/*
 * Moves a ShopFragment's reward list on each animator frame, mapping the animated integer onto one
 * of eight positions.
 */
package app.ui4;

import android.animation.ValueAnimator;

import app.follow.ShopFragment;

public class IndicatorAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final ShopFragment fragment;

    public IndicatorAnimListener(ShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must supply Integer values; for example, 19 becomes position 3.
        int i = (Integer) valueAnimator.getAnimatedValue();
        ShopFragment fragment = this.fragment;
        fragment.rewardList.setPosition(i % 8);
    }
}
