/*
 * Cleans up a GameView child image once its animator ends. It detaches the child, adds a weak
 * reference to it to recycledViews and lowers activeCount.
 */
package app.dialog3;

import android.animation.Animator;

import app.widget.BitmapGuardImageView;

import java.lang.ref.WeakReference;

public class RecycleAnimatorListener implements Animator.AnimatorListener {
    public final GameView container;
    public final BitmapGuardImageView child;

    public RecycleAnimatorListener(GameView container, BitmapGuardImageView child) {
        this.container = container;
        this.child = child;
    }

    @Override
    public void onAnimationStart(Animator animation) {}

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only the end callback cleans up. A cancelled Animator still calls onAnimationEnd after
        // onAnimationCancel, so activeCount drops once either way.
        container.removeView(child);
        container.recycledViews.add(new WeakReference<>(child));
        container.activeCount--;
    }

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
