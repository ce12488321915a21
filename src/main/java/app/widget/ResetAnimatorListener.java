/*
 * Returns the owner CollapsibleView to its collapsed state when an animation ends or is cancelled.
 * Both paths call reset and then clear expanded, so either outcome leaves the same state.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ResetAnimatorListener extends AnimatorListenerAdapter {
    public final CollapsibleView owner;

    public ResetAnimatorListener(CollapsibleView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.owner.reset();
        this.owner.expanded = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.owner.reset();
        this.owner.expanded = false;
    }
}
