/*
 * Last stage of the chain: when the frame's shrink animation ends, the frame is set to GONE, its
 * currentIndex goes back to 0, and any callback it holds is cleared.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.widget6.AnimatedFrameView;

public class HideAnimListener extends AnimatorListenerAdapter {
    public final AnimatedFrameView view;

    public HideAnimListener(AnimatedFrameView animatedFrameView) {
        this.view = animatedFrameView;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.view.setVisibility(8);
        AnimatedFrameView viewA = this.view;
        viewA.currentIndex = 0;
        if (viewA.callback != null) {
            this.view.callback = null;
        }
    }
}
