/*
 * When a hide animation ends, sets the panel's glow view to GONE and clears countdownRunning, so
 * the panel treats its countdown as stopped.
 */
package app.battle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ControlHideListener extends AnimatorListenerAdapter {
    public final PkBountyPanel control;

    public ControlHideListener(PkBountyPanel control) {
        this.control = control;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        control.progressGlowView.setVisibility(View.GONE);
        control.countdownRunning = false;
    }
}
