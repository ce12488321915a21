/*
 * Middle stage of the chain, attached to the last child's scale-in. Once that ends, and only if
 * the frame is not already GONE, the whole frame waits 3750 ms and then shrinks to zero over 250
 * ms, so it vanishes 4000 ms after the last child reaches full size.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.widget6.AnimatedFrameView;

public class ScaleOutAnimListener extends AnimatorListenerAdapter {
    public final AnimatedFrameView view;

    public ScaleOutAnimListener(AnimatedFrameView animatedFrameView) {
        this.view = animatedFrameView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (this.view.getVisibility() != 8) {
            ObjectAnimator scaleDown = ObjectAnimator.ofFloat(this.view, View.SCALE_X, 1.0f, 0.0f);
            scaleDown.setDuration(250);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(this.view, View.SCALE_Y, 1.0f, 0.0f);
            scaleDownY.setDuration(250);
            // The hide set is created once and reused; HideAnimListener is added only when the set
            // has no listeners, so repeated runs keep a single one.
            if (this.view.hideAnimator == null) {
                this.view.hideAnimator = new AnimatorSet();
            }
            this.view.hideAnimator.playTogether(scaleDown, scaleDownY);
            this.view.hideAnimator.setDuration(250);
            this.view.hideAnimator.setStartDelay(3750L);
            this.view.hideAnimator.start();
            if (this.view.hideAnimator.getListeners() == null || this.view.hideAnimator.getListeners().size() == 0) {
                this.view.hideAnimator.addListener(new HideAnimListener(this.view));
            }
        }
    }
}
