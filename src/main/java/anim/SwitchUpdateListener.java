/*
 * Moves both lists of a WishSwitcher left together, by the animated fraction of distance, so the
 * pending list slides into the place of the active one.
 */
package anim;

import android.animation.ValueAnimator;

import eh.WishSwitcher;

public class SwitchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final WishSwitcher switcher;
    public final int distance;

    public SwitchUpdateListener(WishSwitcher switcher, int distance) {
        this.switcher = switcher;
        this.distance = distance;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float offset = -(float) animation.getAnimatedValue() * distance;
        if (switcher.activeView != null) {
            switcher.activeView.setTranslationX(offset);
        }
        if (switcher.pendingView != null) {
            switcher.pendingView.setTranslationX(offset);
        }
    }
}
