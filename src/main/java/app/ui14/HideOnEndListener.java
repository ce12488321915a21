/*
 * Hides a view once an animator finishes, whether it ends normally or is cancelled, so the
 * shrunken fly-out view does not stay on screen. A null target is ignored.
 */
package app.ui14;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideOnEndListener extends AnimatorListenerAdapter {
    public final View target;

    public HideOnEndListener(AnimationController controller, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        if (this.target != null) {
            this.target.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (this.target != null) {
            this.target.setVisibility(View.GONE);
        }
    }
}
