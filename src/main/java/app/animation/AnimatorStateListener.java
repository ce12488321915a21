/*
 * Stops dragging on the StickerDragLayout it is given while an animation runs. It clears the
 * layout's dragEnabled flag when the animation starts and sets the flag again when the animation
 * ends or is cancelled.
 */
package app.animation;

import android.animation.Animator;

import app.sticker2.StickerDragLayout;

public class AnimatorStateListener implements Animator.AnimatorListener {

    public final StickerDragLayout host;

    public AnimatorStateListener(StickerDragLayout layout) {
        this.host = layout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        host.dragEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        host.dragEnabled = true;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // A cancel must also turn dragging back on, or a cancelled animation would leave the
        // layout unable to drag.
        host.dragEnabled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
