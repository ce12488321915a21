/*
 * Blocks dragging of a PetView while an animation runs: it clears the view's dragEnabled flag when
 * the animation starts and sets it again on end or cancel, while repeats change nothing.
 */
package app.dialog4;

import android.animation.Animator;

import pet.widget.PetView;

/**
 * 动画开始时将 dragEnabled 置为 false，结束或取消时置为 true。
 */
public class AnimFlagListenerA implements Animator.AnimatorListener {
    /**
     * View whose dragEnabled flag follows the animation's lifetime.
     */
    public final PetView owner;

    /**
     * @param owner PetView 实例
     */
    public AnimFlagListenerA(PetView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.owner.dragEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.owner.dragEnabled = true;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Restoring on cancel as well means an interrupted animation does not leave dragging
        // switched off.
        this.owner.dragEnabled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
