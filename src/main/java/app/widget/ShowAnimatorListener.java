/*
 * Marks the owner CollapsibleView as expanded once its animation ends or is cancelled, so a
 * cancelled expansion still counts as expanded.
 */
package app.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ShowAnimatorListener extends AnimatorListenerAdapter {
    public final CollapsibleView owner;

    public ShowAnimatorListener(CollapsibleView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        this.owner.expanded = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.owner.expanded = true;
    }
}
