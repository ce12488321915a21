/*
 * Mirror of the enter chain: when its animation ends it starts the panel's exitAnim on avatarView,
 * so one animation hands off to the next; the start and repeat callbacks do nothing.
 */
package app.listeners;

import android.view.animation.Animation;

import app.share.PhotoPickFragment;

public class SecondChainAnimationListener implements Animation.AnimationListener
{
    public final PhotoPickFragment panel;

    public SecondChainAnimationListener(PhotoPickFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.avatarView.startAnimation(panel.exitAnim);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
