/*
 * Listener for the gift icon animation in GiftAnimationRunnable. On end it only calls the
 * AnimatorListenerAdapter default and changes no panel state.
 */
package app.live.callback3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.gift.GiftPanelDialog;

public class GiftAnimationEndListener extends AnimatorListenerAdapter {
    public final GiftPanelDialog panel;

    public GiftAnimationEndListener(GiftPanelDialog panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
    }
}
