/*
 * Keeps the panel's rankRootView visible only while an animator runs: it is shown on start and
 * hidden on both end and cancel. Hiding on cancel means an interrupted animation also leaves the
 * view GONE.
 */
package app.battle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ToggleVisibilityListener extends AnimatorListenerAdapter {
    public final PkBountyPanel control;

    public ToggleVisibilityListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        control.rankRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        control.rankRootView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        control.rankRootView.setVisibility(View.GONE);
    }
}
