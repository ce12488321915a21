/*
 * When the animator it is attached to ends, restarts panel.balanceAnimator after a 500 ms start
 * delay. No restart happens if that field is null at that moment.
 */
package app.live.callback3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import app.gift.GiftPanelDialog;

public class LoopAnimationListener extends AnimatorListenerAdapter {
    public final GiftPanelDialog panel;
    public final AnimatorSet set;

    public LoopAnimationListener(GiftPanelDialog panel, AnimatorSet set) {
        super();
        this.panel = panel;
        this.set = set;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        GiftPanelDialog panel = this.panel;
        AnimatorSet balanceAnimator = panel.balanceAnimator;
        if (balanceAnimator != null) {
            // The delay is set on the shared animator and stays set, so it also applies to every
            // later start of that same set.
            balanceAnimator.setStartDelay(500L);
            this.panel.balanceAnimator.start();
        }
    }
}
