/*
 * When the animation it is attached to ends, puts the PinPanel's panel view back at y 0.
 */
package app.limit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class HideAnimatorListener extends AnimatorListenerAdapter {
    public final PinPanel panel;

    public HideAnimatorListener(PinPanel pinPanel) {
        this.panel = pinPanel;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.panel.panel.setY(0.0F);
    }
}
