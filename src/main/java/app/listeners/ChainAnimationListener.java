/*
 * When its animation finishes, starts the panel's enterAnim on the panel's avatarView, so two
 * animations play back to back; start and repeat events are ignored.
 */
package app.listeners;

import android.view.animation.Animation;

import app.share.PhotoPickFragment;

public class ChainAnimationListener implements Animation.AnimationListener
{
    public final PhotoPickFragment panel;

    public ChainAnimationListener(PhotoPickFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.avatarView.startAnimation(panel.enterAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
