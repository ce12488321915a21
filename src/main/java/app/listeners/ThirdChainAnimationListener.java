/*
 * Closes the avatar chain into a loop: when exitAnim ends it starts the panel's enterAnim on
 * avatarView again, so enter and exit keep taking turns; the start and repeat callbacks do nothing.
 */
package app.listeners;

import android.view.animation.Animation;

import app.share.PhotoPickFragment;

public class ThirdChainAnimationListener implements Animation.AnimationListener
{
    public final PhotoPickFragment panel;

    public ThirdChainAnimationListener(PhotoPickFragment panel) {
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
